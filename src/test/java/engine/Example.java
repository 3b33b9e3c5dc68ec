/*
 * Each step blocks on the matching "b." or "r." callback before the next begins, so the printed
 * output follows the order of events a game would see. md5 is shared with DownloadTest to build
 * the optional fourth field of request lines.
 */
package engine;

import android.app.AlertDialog;
import android.widget.EditText;

import com.bravodor.ZalvovanS;
import com.bravodor.ZalvovanSIAP;
import com.zalvovan.revolutionthm.BackgroundDownload;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The engine's start-up, as a game makes it: session, sign-in, a VTC login, a notice, a local
 * push, a purchase and a background download. Each native callback is printed as it arrives.
 */
public class Example extends EngineTest {

	/**
	 * Formats the digest as a positive number in 32 lowercase hex digits, padding with zeros so
	 * that a digest starting with a zero byte still yields 32 characters.
	 */
	public static String md5(byte[] data) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	@Test
	public void startUp() throws Exception {
		System.out.println("== CreateSession, then SignIn");
		ZalvovanS.CreateSession(activity);
		waitFor("b.ZalvovanS.OnSessionCreated");
		ZalvovanS.SignIn();
		waitFor("b.ZalvovanS.OnSignInSuccess");

		System.out.println("== ConnectToChannel(5): the VTC login dialog, user id vtc-player");
		ZalvovanS.ConnectToChannel(5);
		((EditText) shadowOf(dialog()).getView()).setText("vtc-player");
		click(AlertDialog.BUTTON_POSITIVE);
		// Returns the full callback text, whose second argument decides whether the link step
		// below runs.
		String connected = waitFor("b.ZalvovanS.OnConnectToChannel(5");
		if (connected.startsWith("b.ZalvovanS.OnConnectToChannel(5, 3")) {
			System.out.println("== a new channel ID: SelectChannelConnectOption(1) links it to this player");
			ZalvovanS.SelectChannelConnectOption(1);
			waitFor("b.ZalvovanS.OnSelectChannelConnectOption");
		}

		System.out.println("== ShowNoticeView(301), then closed");
		ZalvovanS.ShowNoticeView(301);
		waitFor("b.ZalvovanS.OnShowViewOpened");
		click(AlertDialog.BUTTON_POSITIVE);
		waitFor("b.ZalvovanS.OnShowViewClosed");

		System.out.println("== SetLocalPushNotification(1, 60, …)");
		ZalvovanS.SetLocalPushNotification(1, 60, "Your energy is full");
		waitFor("b.ZalvovanS.OnSetLocalPushNotification");

		System.out.println("== Purchase (the store answers unpaid)");
		ZalvovanSIAP.SetZone("real");
		System.out.println("CreateIAP(google) : " + ZalvovanSIAP.CreateIAP("google", true));
		ZalvovanSIAP.Purchase(activity, "gem100", "bravodor", "{\"resultCode\":0,\"transactionId\":\"T-1\",\"itemId\":\"gem100\"}");
		waitFor("b.ZalvovanSIAP.OnPurchase");

		System.out.println("== StartDownload of two files from a loopback server");
		byte[] first = "first file of the patch".getBytes(StandardCharsets.UTF_8);
		byte[] second = new byte[20000];
		try (FileServer cdn = new FileServer().put("pak/first.pak", first).put("pak/second.pak", second)) {
			File path = Files.createTempDirectory("download").toFile();
			try (FileWriter request = new FileWriter(new File(path, "downloadRequest.txt"))) {
				// The first line carries the MD5 field and the second omits it, so both forms of
				// request line are exercised.
				request.write("pak/first.pak|first.pak|" + first.length + "|" + md5(first) + "\n");
				request.write("pak/second.pak|second.pak|" + second.length + "\n");
			}
			bindDownloadService();
			BackgroundDownload.Create(activity);
			BackgroundDownload.StartDownload(cdn.baseUrl(), path.getPath());
			waitFor("r.BackgroundDownload.onDownloadFinished");
			// Lists everything in the directory after the download, including downloadStatus.txt
			// and downloadRequest.txt.
			for (String name : path.list()) {
				System.out.println("on disk: " + name + " (" + new File(path, name).length() + " bytes)");
			}
			System.out.println(new String(Files.readAllBytes(new File(path, "downloadStatus.txt").toPath()), StandardCharsets.UTF_8));
		}
	}
}
