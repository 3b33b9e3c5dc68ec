/*
 * Robolectric tests that drive the static ZalvovanS bridge the way the game engine does and check
 * the callbacks it sends back, which NativeSide records as strings such as
 * "b.ZalvovanS.OnConnectToChannel(5, 0, [])". waitFor blocks until a recorded call starts with the
 * given prefix and returns that call's full text, so tests match on a prefix and then inspect the
 * rest. Most tests call signIn first, because session creation must come before sign-in and the
 * channel, log and view calls expect a signed-in player. NativeSide.calls is cleared between
 * phases so that a later wait cannot be satisfied by a callback left over from an earlier step.
 */
package com.bravodor;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalvovan.Configuration;
import com.zalvovan.core.ActivityManager;
import com.zalvovan.network.ChannelNetwork;

import engine.EngineTest;
import engine.NativeSide;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZalvovanSTest extends EngineTest {

	@Test
	public void signInGivesTheTokenAndCommonLog() {
		ZalvovanS.CreateSession(activity);
		// SignIn is issued only after the session callback has been recorded, which keeps session
		// creation and sign-in strictly in sequence.
		waitFor("b.ZalvovanS.OnSessionCreated()");
		ZalvovanS.SignIn();
		waitFor("b.ZalvovanS.OnSignInSuccess");

		// lastArgs holds the raw arguments of the latest call with that name: index 0 is the game
		// token and index 1 is the common log map whose keys are checked below.
		Object[] args = NativeSide.lastArgs.get("b.ZalvovanS.OnSignInSuccess");
		Map<?, ?> commonLog = (Map<?, ?>) args[1];
		assertEquals(ZalvovanS.GetGameToken(), args[0]);
		assertFalse(ZalvovanS.GetGameToken().isEmpty());
		assertEquals(ZalvovanS.GetPlayerId(), commonLog.get("I_PID"));
		assertEquals(ZalvovanS.GetNMDeviceKey(), commonLog.get("I_UDID"));
		assertEquals("100", commonLog.get("I_ChannelType"));
		// The transaction id is expected as exactly 32 uppercase hex digits, that is a 128-bit
		// value written without dashes.
		assertTrue(((String) commonLog.get("I_TID")).matches("[0-9A-F]{32}"));
		assertEquals(ZalvovanS.GetCountryCode(), commonLog.get("I_CountryCD"));
		assertEquals("4.4.4.5.vtc", commonLog.get("I_SDKVersion"));
	}

	@Test
	public void signInFailureWithoutGameCode() {
		// With an empty game code, sign-in must fail and the game token must stay empty.
		Configuration.setGameCode("");
		ZalvovanS.CreateSession(activity);
		ZalvovanS.SignIn();
		waitFor("b.ZalvovanS.OnSignInFailure()");
		assertEquals("", ZalvovanS.GetGameToken());
	}

	@Test
	public void vtcConnectNewChannelIDThenLinkIt() {
		// A connect runs in three steps: ConnectToChannel starts the request, login answers the
		// login prompt, and the callback carries the channel, a detail number and the offered
		// options. The first connect of a new channel id reports detail 3 with an
		// UPDATE_CHANNEL_CONNECTION option.
		signIn();
		ZalvovanS.ConnectToChannel(5);
		login("vtc-user");
		assertTrue(waitFor("b.ZalvovanS.OnConnectToChannel").startsWith("b.ZalvovanS.OnConnectToChannel(5, 3, [UPDATE_CHANNEL_CONNECTION"));

		// Option 1 accepts the connection, after which GetChannelId(5) returns the logged-in user
		// id.
		ZalvovanS.SelectChannelConnectOption(1);
		waitFor("b.ZalvovanS.OnSelectChannelConnectOption(true)");
		assertEquals("vtc-user", ZalvovanS.GetChannelId(5));

		// Clearing the record makes the next wait see only the second connect. For the already
		// linked id, that connect reports detail 0 and no options.
		NativeSide.calls.clear();
		ZalvovanS.ConnectToChannel(5);
		login("vtc-user");
		waitFor("b.ZalvovanS.OnConnectToChannel(5, 0, [])");
	}

	@Test
	public void cancelOptionForgetsTheChannelSignIn() {
		signIn();
		ZalvovanS.ConnectToChannel(1);
		waitFor("b.ZalvovanS.OnConnectToChannel(1, 3");
		// Option 0 declines the offered connection, so no channel id is kept for channel 1.
		ZalvovanS.SelectChannelConnectOption(0);
		waitFor("b.ZalvovanS.OnSelectChannelConnectOption(true)");
		assertEquals("", ZalvovanS.GetChannelId(1));
	}

	@Test
	public void channelIDOfAnotherPlayerCanBeLoaded() {
		signIn();
		String firstPlayer = ZalvovanS.GetPlayerId();
		ZalvovanS.ConnectToChannel(5);
		login("shared-user");
		waitFor("b.ZalvovanS.OnConnectToChannel(5, 3");
		ZalvovanS.SelectChannelConnectOption(1);
		waitFor("b.ZalvovanS.OnSelectChannelConnectOption(true)");

		// another device: a new device key signs in as a new player
		activity.getSharedPreferences("ZalvovanS.Device", Context.MODE_PRIVATE).edit().clear().commit();
		NativeSide.calls.clear();
		ZalvovanS.SignIn();
		waitFor("b.ZalvovanS.OnSignInSuccess");
		assertFalse(firstPlayer.equals(ZalvovanS.GetPlayerId()));
		// The record is cleared right after this login answer, so whatever the answer triggers
		// cannot be mistaken for the result of the connect on the next lines.
		login("shared-user");
		NativeSide.calls.clear();

		ZalvovanS.ConnectToChannel(5);
		login("shared-user");
		// Logging in with an id already linked to the first player yields detail 2 and a
		// LOAD_CHANNEL_CONNECTION option naming that player. Choosing option 2 then switches the
		// session to the first player.
		assertTrue(waitFor("b.ZalvovanS.OnConnectToChannel").startsWith("b.ZalvovanS.OnConnectToChannel(5, 2, [LOAD_CHANNEL_CONNECTION VTC " + firstPlayer));
		ZalvovanS.SelectChannelConnectOption(2);
		waitFor("b.ZalvovanS.OnSelectChannelConnectOption(true)");
		assertEquals(firstPlayer, ZalvovanS.GetPlayerId());
	}

	@Test
	public void standInChannelsConnectAndDisconnect() {
		signIn();
		// Channels 1 to 3 need no login answer. Each connect reports detail 3 and option 1 links
		// it, and the record is cleared each round so the next wait matches only its own channel.
		for (int channel = 1; channel <= 3; channel++) {
			ZalvovanS.ConnectToChannel(channel);
			waitFor("b.ZalvovanS.OnConnectToChannel(" + channel + ", 3");
			ZalvovanS.SelectChannelConnectOption(1);
			waitFor("b.ZalvovanS.OnSelectChannelConnectOption(true)");
			NativeSide.calls.clear();
		}
		// After these links the common log reports the channel type as "5,1", where
		// signInGivesTheTokenAndCommonLog sees "100" right after sign-in.
		assertEquals("5,1", ((Map<?, ?>) ZalvovanS.GetCommonLog()).get("I_ChannelType"));

		// Disconnecting clears the stored id, so GetChannelId(1) goes back to the empty string.
		ZalvovanS.DisconnectFromChannel(1);
		waitFor("b.ZalvovanS.OnDisconnectFromChannelSuccess(1)");
		assertEquals("", ZalvovanS.GetChannelId(1));
	}

	@Test
	public void vtcDisconnectLogsOut() {
		signIn();
		ZalvovanS.ConnectToChannel(5);
		login("leaving-user");
		waitFor("b.ZalvovanS.OnConnectToChannel(5, 3");
		// The disconnect is made without choosing any connect option, and it still leaves
		// GetChannelId(5) empty.
		ZalvovanS.DisconnectFromChannel(5);
		waitFor("b.ZalvovanS.OnDisconnectFromChannelSuccess(5)");
		assertEquals("", ZalvovanS.GetChannelId(5));
	}

	@Test
	public void signInSignsConnectedChannelsInAgain() {
		signIn();
		ZalvovanS.ConnectToChannel(5);
		login("returning-user");
		waitFor("b.ZalvovanS.OnConnectToChannel(5, 3");
		ZalvovanS.SelectChannelConnectOption(1);
		waitFor("b.ZalvovanS.OnSelectChannelConnectOption(true)");

		NativeSide.calls.clear();
		// A repeat SignIn with channel 5 linked asks for the channel login again. The same user
		// gives detail 0 below, while a different user gives detail 1.
		ZalvovanS.SignIn();
		waitFor("b.ZalvovanS.OnSignInSuccess");
		login("returning-user");
		waitFor("b.ZalvovanS.OnConnectToChannel(5, 0, [])");

		NativeSide.calls.clear();
		ZalvovanS.SignIn();
		waitFor("b.ZalvovanS.OnSignInSuccess");
		login("someone-else");
		waitFor("b.ZalvovanS.OnConnectToChannel(5, 1, [])");
	}

	@Test
	public void gettersAndSetters() {
		signIn();
		ZalvovanS.SetZone("real");
		ZalvovanS.SetUseLog(true);
		ZalvovanS.SetWorldId("world-7");
		Configuration.setLanguage(Configuration.Language.KOREAN);
		assertEquals("real", Configuration.getZone());
		assertTrue(Configuration.getUseLog());
		// The world id set above is observed through the common log, under the I_World key.
		assertEquals("world-7", ZalvovanS.GetCommonLog().get("I_World"));
		// Setting KOREAN on Configuration is reported by GetLanguage as "ko-kr".
		assertEquals("ko-kr", ZalvovanS.GetLanguage());
		assertEquals("US", ZalvovanS.GetCountryCode());
		assertEquals("US", ZalvovanS.GetJoinedCountryCode());
		assertEquals(ZalvovanS.GetNMDeviceKey(), com.zalvovan.Util.getNMDeviceKey());
		assertEquals("", ZalvovanS.GetChannelId(5));
		// The advertising id arrives asynchronously and reads null until then. The loop therefore
		// idles the main looper for at most 5000 ms before checking for the 36-character form of
		// hex digits and dashes.
		long end = System.currentTimeMillis() + 5000;
		while (ZalvovanS.GetADIDString() == null && System.currentTimeMillis() < end) {
			idle();
		}
		assertTrue(ZalvovanS.GetADIDString().matches("[0-9a-f-]{36}"));
	}

	@Test
	public void sendGameLogReachesTheLogService() throws Exception {
		signIn();
		ZalvovanS.SetCharacterId("char-9");
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("gold", 100);
		ZalvovanS.SendGameLog(1, 301, "Shop", data);
		// No wait precedes this read, so SendGameLog must deliver synchronously and the newest
		// entry of receivedLogs is its record. That record must merge the data map ("gold") with
		// the category and with the character and player ids.
		JSONObject record = ChannelNetwork.receivedLogs.get(ChannelNetwork.receivedLogs.size() - 1);
		assertEquals("Shop", record.getString("categoryName"));
		assertEquals(301, record.getInt("categoryNumber"));
		assertEquals(100, record.getInt("gold"));
		assertEquals("char-9", record.getString("I_NMCharacterID"));
		assertEquals(ZalvovanS.GetPlayerId(), record.getString("playerID"));
	}

	@Test
	public void lifecycleForwarding() {
		signIn();
		ZalvovanS.ConnectToChannel(2);
		waitFor("b.ZalvovanS.OnConnectToChannel(2, 3");
		// Feeding request code 10001 back with result 10001 disconnects channel 2;
		// gameCenterNeedsGooglePlus shows the achievement view being started with the same request
		// code.
		ZalvovanS.OnActivityResult(10001, 10001, null);
		waitFor("b.ZalvovanS.OnDisconnectFromChannelSuccess(2)");
		assertEquals("", ZalvovanS.GetChannelId(2));
		// Counting the calls, rather than only checking that one is present, pins the disconnect
		// callback to exactly two deliveries for this result.
		assertEquals(2, NativeSide.calls.stream().filter(c -> c.equals("b.ZalvovanS.OnDisconnectFromChannelSuccess(2)")).count());

		// A VIEW intent passed to OnNewIntent is forwarded as a deep link that carries the full
		// URI text.
		ZalvovanS.OnNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bravodor://event/7")));
		assertCalled("b.ZalvovanS.OnDeepLink(bravodor://event/7)");
		ZalvovanS.OnResume();
		ZalvovanS.OnPause();
		ZalvovanS.OnStop();
		ZalvovanS.OnConfigurationChanged(activity.getResources().getConfiguration());
		ZalvovanS.OnRequestPermissionsResult(7, new String[0], new int[0]);
		// The permission result is forwarded and logged under the GoPlaySDK tag with its request
		// code 7.
		assertLogged("GoPlaySDK", "onRequestPermissionsResult 7");

		// after OnDestroy the VTC plugin no longer hears the login SDK
		ZalvovanS.OnDestroy();
		// Clearing first makes the absence check below cover only what happens after OnDestroy.
		NativeSide.calls.clear();
		ZalvovanS.ConnectToChannel(5);
		login("gone");
		assertNotCalled("b.ZalvovanS.OnConnectToChannel");
		ZalvovanS.CreateSession(activity);
	}

	@Test
	public void viewRewardsReachTheGame() {
		signIn();
		// The promotion view reports type 1. When the neutral button closes it, it sends both the
		// view reward and the general OnRewarded callback.
		ZalvovanS.ShowPromotionView(201);
		waitFor("b.ZalvovanS.OnShowViewOpened(1)");
		click(AlertDialog.BUTTON_NEUTRAL);
		assertCalled("b.ZalvovanS.OnShowViewRewarded(1)");
		assertCalled("b.ZalvovanS.OnRewarded()");
		assertCalled("b.ZalvovanS.OnShowViewClosed(1)");

		NativeSide.calls.clear();
		ZalvovanS.ShowTermsOfServiceView();
		waitFor("b.ZalvovanS.OnShowViewOpened(0)");
		click(AlertDialog.BUTTON_NEUTRAL);
		assertCalled("b.ZalvovanS.OnShowViewRewarded(0)");
		assertCalled("b.ZalvovanS.OnShowViewClosed(0)");
		// The terms view (type 0) sends its view reward but not OnRewarded, which is what
		// separates it from the promotion view.
		assertNotCalled("b.ZalvovanS.OnRewarded");
	}

	@Test
	public void viewsReportTheirType() {
		signIn();
		ZalvovanS.ShowTermsOfServiceView();
		ZalvovanS.ShowCouponView();
		ZalvovanS.ShowGameReviewView();
		ZalvovanS.ShowCustomerSupportView(405);
		ZalvovanS.ShowWithLocation(100);
		ZalvovanS.ShowUIView(21);
		idle();
		// Expected view types are terms 0, coupon 5, game review 3, customer support 7 and
		// location 8. The UI view reports its own id, 21, through a separate family of callbacks.
		for (String call : new String[] { "OnShowViewOpened(0)", "OnShowViewOpened(5)", "OnShowViewOpened(3)", "OnShowViewOpened(7)", "OnShowViewOpened(8)", "OnShowUIViewOpened(21)" }) {
			assertCalled("b.ZalvovanS." + call);
		}
		// The click lands on the latest dialog, the UI view, whose close callback carries 21.
		click(AlertDialog.BUTTON_POSITIVE);
		assertCalled("b.ZalvovanS.OnShowUIViewClosed(21)");

		// Location 201 fails here, although ShowNoticeView accepts it in
		// nativeLocationsMapToViews. UI view id 0 fails as well.
		ZalvovanS.ShowWithLocation(201);
		ZalvovanS.ShowUIView(0);
		assertCalled("b.ZalvovanS.OnShowViewFailed(8)");
		assertCalled("b.ZalvovanS.OnShowUIViewFailed(0)");
	}

	@Test
	public void nativeLocationsMapToViews() {
		signIn();
		// The notice view accepts locations 100, 201 to 203, 301 and 302, and 401 to 405.
		// Neighbours such as 204, 300 and 406 fail, as do 0, 1 and 999.
		int[] opened = { 100, 201, 202, 203, 301, 302, 401, 402, 403, 404, 405 };
		for (int location : opened) {
			NativeSide.calls.clear();
			ZalvovanS.ShowNoticeView(location);
			assertCalled("b.ZalvovanS.OnShowViewOpened(2)");
		}
		for (int location : new int[] { 0, 1, 204, 300, 406, 999 }) {
			NativeSide.calls.clear();
			ZalvovanS.ShowNoticeView(location);
			assertCalled("b.ZalvovanS.OnShowViewFailed(2)");
		}
	}

	@Test
	public void exitViewClosesTheGame() {
		signIn();
		ZalvovanS.ShowExitView();
		idle();
		click(AlertDialog.BUTTON_POSITIVE);
		assertCalled("b.ZalvovanS.OnGameClosed(true)");

		// With no current activity, the exit view reports OnGameClosed(false) at once, with no
		// idle or click needed.
		ActivityManager.getInstance().setActivity(null);
		ZalvovanS.ShowExitView();
		assertCalled("b.ZalvovanS.OnGameClosed(false)");
	}

	@Test
	public void webPagesToggleTheWindowFlagsOnClose() {
		signIn();
		View decor = activity.getWindow().getDecorView();
		// FULLSCREEN is set first so the effect of each close can be seen. Closing the web page
		// replaces it with HIDE_NAVIGATION plus IMMERSIVE_STICKY, and closing the guide view
		// restores FULLSCREEN.
		decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		ZalvovanS.OpenETCWebPage("https://bravodor.example/event");
		assertCalled("b.ZalvovanS.OnShowViewOpened(10)");
		click(AlertDialog.BUTTON_POSITIVE);
		assertCalled("b.ZalvovanS.OnShowViewClosed(10)");
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility());

		ZalvovanS.ShowGameGuideView("https://bravodor.example/guide");
		assertCalled("b.ZalvovanS.OnShowViewOpened(9)");
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
		// An empty URL makes the guide view fail with type 9.
		ZalvovanS.ShowGameGuideView("");
		assertCalled("b.ZalvovanS.OnShowViewFailed(9)");
	}

	@Test
	public void virtualAdvertising() {
		signIn();
		ZalvovanS.SetEnabledVirtualAdvertising(true);
		idle();
		// The advertising dialog is the latest one shown, and dismissing must hide that same
		// instance.
		AlertDialog advertising = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(advertising.isShowing());
		ZalvovanS.DismissVirtualAdvertising();
		idle();
		assertFalse(advertising.isShowing());
	}

	@Test
	public void pushSettings() {
		ZalvovanS.CreateSession(activity);
		// Before signIn the push setting is refused and the callback reports false.
		ZalvovanS.SetAllowPushNotification(true, true, true);
		assertCalled("b.ZalvovanS.OnSetAllowPushNotification(false)");

		signIn();
		ZalvovanS.SetAllowPushNotification(true, false, true);
		assertCalled("b.ZalvovanS.OnSetAllowPushNotification(true)");
		ZalvovanS.GetAllowPushNotification();
		// The first value is the success flag, followed by the three flags exactly as set two
		// lines above.
		assertCalled("b.ZalvovanS.OnGetAllowPushNotification(true, true, false, true)");

		ZalvovanS.GetWorldsAllowPushNotification();
		// With no world settings stored yet, the world getter sends no callback at all.
		assertNotCalled("b.ZalvovanS.OnGetWorldsAllowPushNotification");
		ZalvovanS.SetWorldsAllowPushNotification("w1", false, true, false);
		ZalvovanS.SetWorldsAllowPushNotification("w2", true, true, true);
		assertCalled("b.ZalvovanS.OnSetWorldsAllowPushNotification(true)");
		ZalvovanS.GetWorldsAllowPushNotification();
		// One callback is sent per stored world, each carrying the flags given to that world's set
		// call.
		assertCalled("b.ZalvovanS.OnGetWorldsAllowPushNotification(true, w1, false, true, false)");
		assertCalled("b.ZalvovanS.OnGetWorldsAllowPushNotification(true, w2, true, true, true)");
	}

	@Test
	public void localPushIsScheduledAndCancelled() {
		signIn();
		ZalvovanS.SetLocalPushNotification(4, 60, "Energy full");
		String set = waitFor("b.ZalvovanS.OnSetLocalPushNotification(4, ");
		// The id is the last number in the callback text, so
		// "b.ZalvovanS.OnSetLocalPushNotification(4, 17)" gives 17. Cancelling with that id must
		// remove the scheduled alarm.
		int id = Integer.parseInt(set.replaceAll(".*, (\\d+)\\)", "$1"));
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		ZalvovanS.CancelLocalPushNotification(id);
		idle();
		assertEquals(null, shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void gameCenterNeedsGooglePlus() {
		signIn();
		// Without a linked channel 2, the leaderboard call first starts a connect on channel 2,
		// and option 1 links it so that the calls below can run.
		ZalvovanS.ShowLeaderboardViewForGameCenter();
		waitFor("b.ZalvovanS.OnConnectToChannel(2, 3");
		ZalvovanS.SelectChannelConnectOption(1);
		waitFor("b.ZalvovanS.OnSelectChannelConnectOption(true)");

		ZalvovanS.SubmitScoreForGameCenter("board-1", 500);
		// Score submission is logged under the Games tag with a client id that starts with
		// googleplus-.
		assertLogged("Games", "submitScore GoogleApiClient [googleplus-");
		ZalvovanS.UnlockAchievementForGameCenter("first-win");
		assertLogged("Games", "first-win");
		ZalvovanS.ShowLeaderboardViewForGameCenter();
		idle();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		ZalvovanS.ShowAchievementViewForGameCenter();
		idle();
		// The achievement view is started for a result with request code 10001.
		assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void facebookEvents() {
		signIn();
		ZalvovanS.CompleteTutorial();
		ZalvovanS.RegistrationComplete();
		ZalvovanS.Achievement("a-1");
		ZalvovanS.AddToCart("gem", 9.99);
		ZalvovanS.AddToWishlist("sword", 1.5);
		ZalvovanS.CdnPatch();
		assertLogged("AppEventsLogger", "logEvent fb_mobile_tutorial_completion");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_complete_registration");
		// The achievement and cart events carry their argument in the bundle. The cart and
		// wishlist events also carry the price as the event value.
		assertLogged("AppEventsLogger", "logEvent fb_mobile_achieve_achievement Bundle[{idx=a-1}]");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_add_to_cart 9.99 Bundle[{fb_content_id=gem}]");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_add_to_wishlist 1.5");
		assertLogged("AppEventsLogger", "logEvent cdnpatch");
	}

	@Test
	public void levelMilestonesAndEpisodePairs() {
		signIn();
		ZalvovanS.LevelUp(120);
		ZalvovanS.LevelUp(180);
		ZalvovanS.LevelUp(300);
		ZalvovanS.LevelUp(301);
		ZalvovanS.EpisodeClear(3, 10);
		ZalvovanS.EpisodeClear(6, 10);
		ZalvovanS.EpisodeClear(3, 9);
		// The level events differ by value: 120 gives level_achieved, 180 gives a rate event with
		// 180 as both value and maximum, 300 gives a plain lv300 event, and 301 gives a
		// character_level event.
		assertLogged("AppEventsLogger", "logEvent fb_mobile_level_achieved Bundle[{fb_level=120}]");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_rate 180.0 Bundle[{fb_max_rating_value=180}]");
		assertLogged("AppEventsLogger", "logEvent lv300");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_character_level Bundle[{level=301}]");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_episode_3_10_clear");
		assertLogged("AppEventsLogger", "logEvent fb_mobile_content_view");
		// Of the three episode clears, only 3/10 is logged as an episode event; 6/10 and 3/9 are
		// not, and the count of exactly 1 guards against extra ones.
		long events = org.robolectric.shadows.ShadowLog.getLogsForTag("AppEventsLogger").stream().filter(item -> item.msg.contains("episode")).count();
		assertEquals(1, events);
	}
}
