/*
 * Tests the com.zalvovan Configuration, its language mapping, and the VTC authentication and
 * channel-connect paths directly, beneath the engine bridge. Listener answers are flattened into
 * strings and appended to the answers list, so each test compares the whole ordered list of
 * outcomes at the end. authenticateListener also asserts that its answer arrives on the main
 * looper, which the off-thread login test relies on.
 */
package com.zalvovan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.goplay.gamesdk.models.GoPlaySession;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.vtc.VTCImpl;

import engine.EngineTest;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class SdkTest extends EngineTest {
	private final List<String> answers = new ArrayList<String>();

	private final VTC.AuthenticateListener authenticateListener = new VTC.AuthenticateListener() {
		@Override
		public void onAuthenticated(Result result, GoPlaySession session) {
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			// Each answer records the code, the message, the user id and whether a token was
			// present, e.g. "0 Success vtc-7 true".
			answers.add(result.getCode() + " " + result.getMessage() + " " + session.userId + " " + (session.accessToken != null));
		}
	};

	private final Session.ConnectToChannelListener connectListener = new Session.ConnectToChannelListener() {
		@Override
		public void onConnect(Result result, List<Session.ChannelConnectOption> options) {
			answers.add(result.getCode() + " " + result.getDetailCode());
		}
	};

	@Test
	public void configurationRoundTrip() {
		Configuration.setGameCode("g1");
		Configuration.setZone("dev");
		Configuration.setMarket("onestore");
		Configuration.setUseLog(true);
		Configuration.setUsePush(false);
		Configuration.setHttpTimeOutSec(30);
		Configuration.setUseFixedPlayerID(true);
		Configuration.setGMC2Url("http://localhost/other");
		Configuration.setLocalizedLevel("3");
		assertEquals(Arrays.asList("g1", "dev", "onestore", true, false, 30, true, "http://localhost/other", "3"),
				Arrays.asList(Configuration.getGameCode(), Configuration.getZone(), Configuration.getMarket(), Configuration.getUseLog(), Configuration.getUsePush(),
						Configuration.getHttpTimeOutSec(), Configuration.getUseFixedPlayerID(), Configuration.getGMC2Url(), Configuration.getLocalizedLevel()));
		assertEquals("4.4.4.5.vtc", Configuration.getSDKVersion());
		// The major version is the first two parts of "4.4.4.5.vtc".
		assertEquals("4.4", Configuration.getMajorVersion());
	}

	@Test
	public void languageMapping() {
		Configuration.setLanguage(Configuration.Language.VIETNAMESE);
		assertEquals(Configuration.Language.VIETNAMESE, Configuration.getLanguage());
		assertEquals("vi-vn", Configuration.getCustomLanguage());
		Configuration.setCustomLanguage("ko-KR");
		// Setting a custom language resets the enum to NONE, and a null language yields an empty
		// custom language. Every enum value must also survive the round trip through its value.
		assertEquals(Configuration.Language.NONE, Configuration.getLanguage());
		assertEquals("ko-KR", Configuration.getCustomLanguage());
		Configuration.setLanguage(null);
		assertEquals("", Configuration.getCustomLanguage());
		for (Configuration.Language language : Configuration.Language.values()) {
			assertEquals(language, Configuration.Language.getLanguage(language.getValue()));
		}
	}

	@Test
	public void authenticateAnswersEachLoginOutcome() {
		Session.createSession(activity);
		VTC.authenticate(authenticateListener);
		login("vtc-7");
		VTC.authenticate(authenticateListener);
		click(AlertDialog.BUTTON_NEGATIVE);
		VTC.authenticate(authenticateListener);
		login("");
		// Three logins run in order: a user id succeeds, the negative button cancels with 131073,
		// and an empty id fails with 65538.
		assertEquals(Arrays.asList("0 Success vtc-7 true", "131073 user canceled null false", "65538 user id is empty null false"), answers);
	}

	@Test
	public void authenticateWithoutActivity() {
		Session.createSession(activity);
		ActivityManager.getInstance().setActivity(null);
		VTC.authenticate(new VTC.AuthenticateListener() {
			@Override
			public void onAuthenticated(Result result, GoPlaySession session) {
				answers.add(result.getCode() + " " + result.getMessage());
			}
		});
		// The answer is present without any idle, so a missing activity is reported synchronously
		// with 196610.
		assertEquals(Arrays.asList("196610 Activity is null"), answers);
	}

	@Test
	public void authenticateWithoutVTCKeys() throws Exception {
		Field goPlaySDK = VTCImpl.class.getDeclaredField("goPlaySDK");
		goPlaySDK.setAccessible(true);
		VTCImpl.getInstance().onDestroy();
		// After onDestroy, nulling the field and removing the sandbox api key from the manifest
		// metadata leave VTC uninitialised, which authenticate reports with 65538.
		goPlaySDK.set(VTCImpl.getInstance(), null); // as in a new process
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.remove("com.zalvovan.vtc.apikey.sandbox");
		Session.createSession(activity);
		VTC.authenticate(authenticateListener);
		idle();
		assertEquals(Arrays.asList("65538 VTC is not initialized null false"), answers);
	}

	@Test
	public void loginsWaitForTheOneInFlight() throws Exception {
		Session.createSession(activity);
		// The first authenticate runs on a worker thread. The listener's looper check shows that
		// its answer is still delivered on the main thread.
		Thread worker = new Thread(() -> VTC.authenticate(authenticateListener)); // off the UI thread, as the engine may call it
		worker.start();
		worker.join();
		VTC.authenticate(authenticateListener);
		AlertDialog first = dialog();
		login("first");
		// A new login dialog appears only after the first login has been answered, so the two
		// requests are served one after the other.
		assertFalse(first == dialog());
		login("second");
		assertEquals(Arrays.asList("0 Success first true", "0 Success second true"), answers);
	}

	private void loginAnswer(String userId, String accessToken) {
		Session.getInstance().connectToChannel("VTC", connectListener);
		// The login result is delivered as a local broadcast carrying the user id and token
		// extras. idle lets the main looper handle it before the next call.
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.scoin.login.success").putExtra("userId", userId).putExtra("accessToken", accessToken));
		idle();
	}

	private static String repeat(int count) {
		// A fresh char array holds only '\0', so the replace yields count x characters, e.g.
		// repeat(3) is "xxx".
		return new String(new char[count]).replace('\0', 'x');
	}

	@Test
	public void vtcChecksUserIdAndToken() {
		signIn();
		loginAnswer("", "token");
		loginAnswer(repeat(101), "token");
		loginAnswer("user", "");
		loginAnswer("", repeat(1025));
		loginAnswer(repeat(100), repeat(1024));
		// The expected detail codes are: empty user id -2302011, 101-character id -2302012, empty
		// token -2302013, and 1025-character token -2302014, even though that last case also has
		// an empty user id. Lengths of 100 and 1024 pass and give 327683.
		assertEquals(Arrays.asList("65538 -2302011", "65538 -2302012", "65538 -2302013", "65538 -2302014"), answers.subList(0, 4));
		assertEquals("327683 0", answers.get(4));
	}

	@Test
	public void vtcSignInNeedsAGameToken() {
		Session.createSession(activity);
		Session.getInstance().connectToChannel("VTC", connectListener);
		// Connecting to VTC before sign-in fails at once with 196609 and detail -2302002.
		assertEquals(Arrays.asList("196609 -2302002"), answers);
	}
}
