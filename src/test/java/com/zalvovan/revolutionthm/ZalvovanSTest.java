/*
 * Checks the com.zalvovan.revolutionthm ZalvovanS bridge by calling its static methods and
 * watching the "r." callbacks that NativeSide records, along with the dialogs, logs, alarms and
 * accounts that Robolectric exposes. Most tests begin with signInHere, which creates a session,
 * signs in and clears the recorded calls. connect then links a channel through the
 * SelectChannelConnectOption step. Because waitFor and assertCalled search every call recorded so
 * far, clearing NativeSide.calls at the end of these helpers keeps a later wait from matching an
 * earlier callback.
 */
package com.zalvovan.revolutionthm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;

import com.zalvovan.Configuration;
import com.zalvovan.GooglePlus;
import com.zalvovan.network.ChannelNetwork;

import engine.EngineTest;
import engine.NativeSide;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The com.zalvovan.revolutionthm ZalvovanS bridge, where its code differs from com.bravodor's.
 */
public class ZalvovanSTest extends EngineTest {

	private void signInHere() {
		ZalvovanS.CreateSession(activity);
		waitFor("r.ZalvovanS.OnSessionCreated()");
		ZalvovanS.SignIn();
		waitFor("r.ZalvovanS.OnSignInSuccess");
		NativeSide.calls.clear();
	}

	private void connect(int channel) {
		ZalvovanS.ConnectToChannel(channel);
		// Channel 5 shows the login dialog, which login fills with r-user and confirms.
		if (channel == 5) {
			login("r-user");
		}
		// The prefix pins the second argument to 3, after which option 1 is chosen and must be
		// reported as true.
		waitFor("r.ZalvovanS.OnConnectToChannel(" + channel + ", 3");
		ZalvovanS.SelectChannelConnectOption(1);
		waitFor("r.ZalvovanS.OnSelectChannelConnectOption(true)");
		NativeSide.calls.clear();
	}

	@Test
	public void signInAndItsFailureCode() {
		signInHere();
		assertEquals(ZalvovanS.GetPlayerId(), ZalvovanS.GetCommonLog().get("I_PID"));
		// EngineTest sets this URL again before each test, so emptying it affects only this test's
		// second SignIn.
		Configuration.setGMC2Url("");
		ZalvovanS.SignIn();
		waitFor("r.ZalvovanS.OnSignInFailure(65537)");
	}

	@Test
	public void cancelledLoginsAreReportedAsSuch() {
		signInHere();
		// Declining the login dialog is reported with status 4 and an empty list.
		ZalvovanS.ConnectToChannel(5);
		click(AlertDialog.BUTTON_NEGATIVE);
		waitFor("r.ZalvovanS.OnConnectToChannel(5, 4, [])");
		connect(5);
		assertEquals("r-user", ZalvovanS.GetChannelId(5));

		// With channel 5 linked, SignIn is followed by the login dialog again; connect cleared the
		// calls, so the next wait cannot match the earlier status-4 callback.
		ZalvovanS.SignIn();
		waitFor("r.ZalvovanS.OnSignInSuccess");
		click(AlertDialog.BUTTON_NEGATIVE);
		waitFor("r.ZalvovanS.OnConnectToChannel(5, 4, [])");
		ZalvovanS.SignIn();
		login("r-user");
		waitFor("r.ZalvovanS.OnConnectToChannel(5, 0, [])");

		ZalvovanS.DisconnectFromChannel(5);
		waitFor("r.ZalvovanS.OnDisconnectFromChannelSuccess(5)");
	}

	@Test
	public void languageWorldAndLog() throws Exception {
		signInHere();
		// Pairs of input and expected language: ja_JP, en and vi_VN are kept, while nl_NL and the
		// unknown xx both come back as ko_KR.
		String[][] languages = { { "ja_JP", "ja_JP" }, { "en", "en" }, { "vi_VN", "vi_VN" }, { "nl_NL", "ko_KR" }, { "xx", "ko_KR" } };
		for (String[] language : languages) {
			ZalvovanS.SetLanguage(language[0]);
			assertEquals(language[1], ZalvovanS.GetLanguage());
		}
		ZalvovanS.SetWorldId("w9");
		assertEquals("w9", ZalvovanS.GetCommonLog().get("I_World"));
		ZalvovanS.RemoveWorldId();
		// RemoveWorldId leaves an empty string under I_World rather than removing the key.
		assertEquals("", ZalvovanS.GetCommonLog().get("I_World"));
		assertEquals("US", ZalvovanS.GetCountryCode());
		assertEquals("US", ZalvovanS.GetJoinedCountryCode());
		assertEquals(ZalvovanS.GetGameToken(), com.zalvovan.Session.getInstance().getGameToken());

		ZalvovanS.SetCharacterId("hero");
		ZalvovanS.SendGameLog(2, 7, "Quest", new HashMap<String, Object>());
		// The newest received log must carry the character id set just before.
		assertEquals("hero", ChannelNetwork.receivedLogs.get(ChannelNetwork.receivedLogs.size() - 1).getString("I_NMCharacterID"));
	}

	@Test
	public void lifecycleForwarding() {
		signInHere();
		// A VIEW intent is forwarded twice, as a deep link and as a new-intent event, both with
		// the URI text.
		ZalvovanS.OnNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bravodor://gift")));
		assertCalled("r.ZalvovanS.OnDeepLink(bravodor://gift)");
		assertCalled("r.ZalvovanS.OnNewIntentEvent(bravodor://gift)");

		connect(2);
		// Request and result codes of 10001 clear channel 2's id without any disconnect callback,
		// while request 10000 with result 10001 reports the disconnect; the gameCenter test shows
		// these as the leaderboard and achievement request codes.
		ZalvovanS.OnActivityResult(10001, 10001, null);
		idle();
		assertEquals("", ZalvovanS.GetChannelId(2));
		assertNotCalled("r.ZalvovanS.OnDisconnectFromChannelSuccess");
		ZalvovanS.ConnectToChannel(2);
		waitFor("r.ZalvovanS.OnConnectToChannel(2, 0, [])");
		ZalvovanS.OnActivityResult(10000, 10001, null);
		assertCalled("r.ZalvovanS.OnDisconnectFromChannelSuccess(2)");

		ZalvovanS.OnResume();
		ZalvovanS.OnPause();
		ZalvovanS.OnStop();
		ZalvovanS.OnConfigurationChanged(activity.getResources().getConfiguration());
		ZalvovanS.OnRequestPermissionsResult(8, new String[0], new int[0]);
		assertLogged("GoPlaySDK", "onRequestPermissionsResult 8");
		ZalvovanS.OnDestroy();
		// Creating the session again after OnDestroy must not throw.
		ZalvovanS.CreateSession(activity);
	}

	@Test
	public void views() {
		signInHere();
		ZalvovanS.ShowPromotionView(100);
		// The neutral button on the promotion view grants the reward, so rewarded(1), OnRewarded
		// and closed(1) are all expected.
		click(AlertDialog.BUTTON_NEUTRAL);
		assertCalled("r.ZalvovanS.OnShowViewRewarded(1)");
		assertCalled("r.ZalvovanS.OnRewarded()");
		assertCalled("r.ZalvovanS.OnShowViewClosed(1)");

		ZalvovanS.ShowTermsOfServiceView();
		ZalvovanS.ShowNoticeView(302);
		ZalvovanS.ShowCouponView();
		ZalvovanS.ShowGameReviewView();
		ZalvovanS.ShowCustomerSupportView(401);
		ZalvovanS.ShowWithLocation(3);
		ZalvovanS.ShowUIView(54);
		ZalvovanS.ShowNoticeView(1);
		// In call order these are the opened codes of the terms, notice 302, coupon, review,
		// customer-support and location views, then UI view 54 and the failure of notice 1;
		// assertCalled checks only presence, not order.
		for (String call : new String[] { "OnShowViewOpened(0)", "OnShowViewOpened(2)", "OnShowViewOpened(5)", "OnShowViewOpened(3)", "OnShowViewOpened(7)",
				"OnShowViewOpened(8)", "OnShowUIViewOpened(54)", "OnShowViewFailed(2)" }) {
			assertCalled("r.ZalvovanS." + call);
		}

		ZalvovanS.ShowExitView();
		idle();
		click(AlertDialog.BUTTON_POSITIVE);
		assertCalled("r.ZalvovanS.OnGameClosed(true)");
	}

	@Test
	public void commonViewTurnsLandscapeOnClose() {
		signInHere();
		View decor = activity.getWindow().getDecorView();
		// Clearing the flags first shows that the later value comes from closing the common view.
		decor.setSystemUiVisibility(0);
		ZalvovanS.ShowCommonView("https://bravodor.example/common");
		assertCalled("r.ZalvovanS.OnShowViewOpened(9)");
		click(AlertDialog.BUTTON_POSITIVE);
		assertCalled("r.ZalvovanS.OnShowViewClosed(9)");
		assertEquals(0x1006, decor.getSystemUiVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

		ZalvovanS.ShowGameGuideView("https://bravodor.example/guide");
		click(AlertDialog.BUTTON_POSITIVE);
		// Closing the game guide view brings the flags back to 0, unlike the common view.
		assertEquals(0, decor.getSystemUiVisibility());
		ZalvovanS.ShowCommonView("");
		assertCalled("r.ZalvovanS.OnShowViewFailed(9)");

		ZalvovanS.SetEnabledVirtualAdvertising(true);
		idle();
		AlertDialog advertising = dialog();
		ZalvovanS.DismissVirtualAdvertising();
		idle();
		assertFalse(advertising.isShowing());
	}

	@Test
	public void push() {
		signInHere();
		ZalvovanS.SetAllowPushNotification(false, true, false);
		ZalvovanS.GetAllowPushNotification();
		assertCalled("r.ZalvovanS.OnSetAllowPushNotification(true)");
		// The last three arguments repeat the values set above, led by true.
		assertCalled("r.ZalvovanS.OnGetAllowPushNotification(true, false, true, false)");
		ZalvovanS.SetWorldsAllowPushNotification("w3", true, false, true);
		ZalvovanS.GetWorldsAllowPushNotification();
		assertCalled("r.ZalvovanS.OnSetWorldsAllowPushNotification(true)");
		assertCalled("r.ZalvovanS.OnGetWorldsAllowPushNotification(true, w3, true, false, true)");

		ZalvovanS.SetLocalPushNotification(6, 30, "Raid");
		String set = waitFor("r.ZalvovanS.OnSetLocalPushNotification(6, ");
		// The waited-for text looks like OnSetLocalPushNotification(6, 12); the regex keeps the
		// final number, 12 here, as the id to cancel.
		ZalvovanS.CancelLocalPushNotification(Integer.parseInt(set.replaceAll(".*, (\\d+)\\)", "$1")));
		idle();
		assertEquals(null, shadowOf((android.app.AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void pushAndGoogleAccountChecks() {
		signInHere();
		assertTrue(ZalvovanS.IsEnablePushNotification());
		AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
		// Ignoring the post-notification app op for this app's uid is enough to make the check
		// false.
		appOps.setMode(AppOpsManager.OP_POST_NOTIFICATION, activity.getApplicationInfo().uid, activity.getPackageName(), AppOpsManager.MODE_IGNORED);
		assertFalse(ZalvovanS.IsEnablePushNotification());

		assertFalse(ZalvovanS.IsLinkGoogleAccount());
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		assertTrue(ZalvovanS.IsLinkGoogleAccount());
	}

	@Test
	public void gameCenter() {
		signInHere();
		// With channel 2 not yet linked, the achievement view first runs the channel connect flow.
		ZalvovanS.ShowAchievementViewForGameCenter();
		waitFor("r.ZalvovanS.OnConnectToChannel(2, 3");
		ZalvovanS.SelectChannelConnectOption(1);
		waitFor("r.ZalvovanS.OnSelectChannelConnectOption(true)");
		ZalvovanS.SubmitScoreForGameCenter("board-2", 7);
		ZalvovanS.UnlockAchievementForGameCenter("ach-2");
		assertLogged("Games", "board-2 7");
		assertLogged("Games", "ach-2");

		ZalvovanS.ShowLeaderboardViewForGameCenter();
		idle();
		// The leaderboard and achievement screens are started for result with codes 10000 and
		// 10001, the same codes fed to OnActivityResult in lifecycleForwarding.
		assertEquals(10000, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		ZalvovanS.ShowAchievementViewForGameCenter();
		idle();
		assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		NativeSide.calls.clear();
		// Disconnecting the client makes the next leaderboard call connect channel 2 again with
		// status 0; the calls were just cleared, so only this reconnect can match.
		GooglePlus.getGoogleAPIClient().disconnect();
		ZalvovanS.ShowLeaderboardViewForGameCenter();
		waitFor("r.ZalvovanS.OnConnectToChannel(2, 0, [])");
	}

	@Test
	public void facebookEvents() {
		signInHere();
		ZalvovanS.CompleteTutorial();
		ZalvovanS.LevelUp(30);
		// Besides the generic level event, levels 121 and 180 are expected to log lv121 and lv180.
		ZalvovanS.LevelUp(121);
		ZalvovanS.LevelUp(180);
		ZalvovanS.EpisodeClear(6, 5);
		ZalvovanS.EpisodeClear(1, 8);
		ZalvovanS.GuildCheckIn("g-2");
		ZalvovanS.ClassTransferSecondUpgrate("staff");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_tutorial_completion");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_level_achieved");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_lv121");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_lv180");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_content_view");
		assertLogged("AppEventsLogger", "logEvent GuildCheckIn Bundle[{idx=g-2}]");
		assertLogged("AppEventsLogger", "logEvent ClassTransferSecondUpgrate Bundle[{idx=staff}]");
		// Neither episode clear may log an event whose text contains episode.
		assertFalse(org.robolectric.shadows.ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(item -> item.msg.contains("episode")));
	}
}
