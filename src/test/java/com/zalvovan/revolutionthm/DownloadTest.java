/*
 * Drives BackgroundDownload against a loopback FileServer, then checks the files on disk, the
 * downloadStatus.txt lines and the notification left behind. Each download test writes
 * downloadRequest.txt into a fresh temp directory, and to resume also a partial file plus a
 * Downloading status. It binds DownloadService through EngineTest and calls Create, optionally
 * OnPause or SetMessages, and StartDownload. It then waits for the onDownloadFinished() callback
 * that NativeSide records, and reads results from disk and from the server's recorded Range
 * headers. The last test drives NotificationCancelService directly.
 */
package com.zalvovan.revolutionthm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import engine.EngineTest;
import engine.Example;
import engine.FileServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends EngineTest {

	private static void write(File file, byte[] content) throws IOException {
		try (FileOutputStream output = new FileOutputStream(file)) {
			output.write(content);
		}
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Idles the main looper first so that notification updates already posted are applied, then
	 * returns the notification shown under BackgroundDownload.PushID, or null when there is none.
	 */
	private Notification notification() {
		idle();
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(BackgroundDownload.PushID);
	}

	@Test
	public void requestLinesAndMD5Mismatch() throws Exception {
		byte[] good = "good".getBytes(StandardCharsets.UTF_8);
		try (FileServer cdn = new FileServer().put("b.txt", good).put("z.txt", "tampered".getBytes(StandardCharsets.UTF_8))) {
			File path = Files.createTempDirectory("request").toFile();
			// Four request lines: b.txt is saved as local-b.txt, the two-field and five-field
			// lines are never requested, and z.txt carries the MD5 of "good" while the server
			// sends the 8 bytes of "tampered", so only its checksum can fail.
			write(new File(path, "downloadRequest.txt"), ("b.txt|local-b.txt|4\n" + "only|two\n" + "z.txt|z.txt|8|" + Example.md5(good) + "\n"
					+ "a|b|c|d|e\n").getBytes(StandardCharsets.UTF_8));
			bindDownloadService();
			BackgroundDownload.Create(activity);
			BackgroundDownload.StartDownload(cdn.baseUrl(), path.getPath() + "/");
			waitFor("r.BackgroundDownload.onDownloadFinished()");
			// Status lines are keyed by the remote name (b.txt, not local-b.txt), and the
			// malformed lines get no status line.
			assertEquals("b.txt|Complete\nz.txt|ErrorMD5Mismatch\n", read(new File(path, "downloadStatus.txt")));
			assertEquals("good", read(new File(path, "local-b.txt")));
			// Exactly two requests, neither with a Range header, because no partial files existed.
			assertEquals(Arrays.asList("", ""), cdn.ranges);
		}
	}

	@Test
	public void resumesWithRangeAndReportsToTheNotificationWhilePaused() throws Exception {
		byte[] content = new byte[1000000];
		new Random(7).nextBytes(content);
		try (FileServer cdn = new FileServer().put("big.bin", content)) {
			File path = Files.createTempDirectory("resume").toFile();
			write(new File(path, "downloadRequest.txt"), ("big.bin|big.bin|1000000|" + Example.md5(content) + "\n").getBytes(StandardCharsets.UTF_8));
			// A quarter of the file plus a Downloading status makes the download resume instead of
			// restarting.
			write(new File(path, "big.bin"), Arrays.copyOf(content, 250000));
			write(new File(path, "downloadStatus.txt"), "big.bin|Downloading\n".getBytes(StandardCharsets.UTF_8));
			// Holds each server request until countDown, so the notification can be read while the
			// download is still running.
			cdn.gate = new CountDownLatch(1);
			bindDownloadService();
			BackgroundDownload.Create(activity);
			BackgroundDownload.SetMessages("Done.", "Failed.", "[Value] downloaded.");
			// Pausing before the start sends progress to the notification, where SetMessages'
			// third text is shown with [Value] replaced by a percentage.
			BackgroundDownload.OnPause();
			BackgroundDownload.StartDownload(cdn.baseUrl(), path.getPath());

			long end = System.currentTimeMillis() + 10000;
			while (notification() == null && System.currentTimeMillis() < end) {
				Thread.sleep(5);
			}
			assertEquals("26.00% downloaded.", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			cdn.gate.countDown();
			waitFor("r.BackgroundDownload.onDownloadFinished()");
			assertEquals("Done.", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			// The resume asks from the 250000 bytes already on disk up to the total size;
			// FileServer clamps the end to 999999, so 750000 bytes come back.
			assertEquals(Arrays.asList("bytes=250000-1000000"), cdn.ranges);
			assertArrayEquals(content, Files.readAllBytes(new File(path, "big.bin").toPath()));
			assertEquals("big.bin|Complete\n", read(new File(path, "downloadStatus.txt")));
			assertTrue(NotificationCancelService.runByApplication);

			// Returning to the app takes the notification away.
			BackgroundDownload.OnResume();
			assertNull(notification());
		}
	}

	@Test
	public void serverIgnoringRangeOrEndingEarly() throws Exception {
		byte[] content = "0123456789".getBytes(StandardCharsets.UTF_8);
		try (FileServer cdn = new FileServer().put("a.bin", content).put("b.bin", Arrays.copyOf(content, 6))) {
			File path = Files.createTempDirectory("faults").toFile();
			write(new File(path, "downloadRequest.txt"), "a.bin|a.bin|10\nb.bin|b.bin|10\n".getBytes(StandardCharsets.UTF_8));
			write(new File(path, "a.bin"), Arrays.copyOf(content, 4));
			write(new File(path, "downloadStatus.txt"), "a.bin|Downloading\n".getBytes(StandardCharsets.UTF_8));
			cdn.ignoresRange = true;
			bindDownloadService();
			BackgroundDownload.Create(activity);
			BackgroundDownload.StartDownload(cdn.baseUrl(), path.getPath());
			waitFor("r.BackgroundDownload.onDownloadFinished()");
			// a.bin asks for bytes=4-10 after its 4 local bytes, but the server answers with all
			// 10, and the file must hold them once rather than appended to the 4; b.bin has no
			// partial file, hence no Range.
			assertEquals(Arrays.asList("bytes=4-10", ""), cdn.ranges);
			assertEquals("0123456789", read(new File(path, "a.bin")));
			// The server has only 6 of b.bin's declared 10 bytes, which is reported as
			// ErrorNetworkError.
			assertEquals("a.bin|Complete\nb.bin|ErrorNetworkError\n", read(new File(path, "downloadStatus.txt")));
		}
	}

	@Test
	public void missingFileStopsTheDownload() throws Exception {
		try (FileServer cdn = new FileServer()) {
			File path = Files.createTempDirectory("missing").toFile();
			write(new File(path, "downloadRequest.txt"), "gone.bin|gone.bin|10\n".getBytes(StandardCharsets.UTF_8));
			bindDownloadService();
			BackgroundDownload.Create(activity);
			BackgroundDownload.OnPause();
			BackgroundDownload.StartDownload(cdn.baseUrl(), path.getPath());
			waitFor("r.BackgroundDownload.onDownloadFinished()");
			assertEquals("gone.bin|ErrorNotFound\n", read(new File(path, "downloadStatus.txt")));
			// SetMessages is not called in this test, and the failure text reads Download Failed.
			assertEquals("Download Failed.", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			BackgroundDownload.CancelNotification();
			assertNull(notification());
		}
	}

	@Test
	public void notificationGoesWithTheApp() {
		BackgroundDownload.Create(activity);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// A placeholder notification under PushID stands for a download's notification.
		manager.notify(BackgroundDownload.PushID, new Notification());
		NotificationCancelService.runByApplication = true;
		Robolectric.buildService(NotificationCancelService.class).create().startCommand(0, 1);
		assertTrue(notification() != null);
		// onTaskRemoved clears the notification that the start with runByApplication set had left
		// in place.
		Robolectric.buildService(NotificationCancelService.class).create().get().onTaskRemoved(null);
		assertNull(notification());

		manager.notify(BackgroundDownload.PushID, new Notification());
		NotificationCancelService.runByApplication = false; // restarted by the system in a new process
		Robolectric.buildService(NotificationCancelService.class).create().startCommand(0, 1);
		assertNull(notification());
	}
}
