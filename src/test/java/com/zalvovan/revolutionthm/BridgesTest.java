/*
 * Tests the static bridges for billing, forum, Facebook profile, security, rewarded video, Tune,
 * Google Analytics and permissions. Each bridge is called as the engine would call it, and the
 * test checks the callbacks that NativeSide records with the "r." prefix. Several bridges first
 * need a session from com.bravodor.ZalvovanS or a signed-in player. NativeSide.calls is cleared
 * before steps whose expected callback could otherwise match an earlier one.
 */
package com.zalvovan.revolutionthm;

import android.Manifest;
import android.app.AlertDialog;

import engine.EngineTest;
import com.ironsource.mediationsdk.IronSource;

import engine.NativeSide;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgesTest extends EngineTest {

	@Test
	public void billing() {
		ZalvovanSIAP.SetZone("real");
		assertTrue(ZalvovanSIAP.CreateIAP("bravodor", false));
		ZalvovanSIAP.GetRemainTransactions(activity);
		assertCalled("r.ZalvovanSIAP.OnGetRemainTransactions()");
		ZalvovanSIAP.Purchase(activity, "gem", "bravodor", "{\"resultCode\":0,\"transactionId\":\"T-9\",\"itemId\":\"gem\"}");
		// A receipt with resultCode 0 is still reported with code 1, as not paid, for transaction
		// T-9.
		assertCalled("r.ZalvovanSIAP.OnPurchase(1, purchase of gem (T-9) not paid, false, )");
		// The empty receipt produces no OnPurchase at all, which the count at the end of the test
		// checks.
		ZalvovanSIAP.Purchase(activity, "gem", "bravodor", "{}");
		ZalvovanSIAP.ConsumeItems(activity, false, "{\"consumeItems\":[\"T-9\",\"T-10\"]}");
		// Consuming transactions the player does not own reports code 8 and lists them in the
		// order given.
		assertCalled("r.ZalvovanSIAP.OnConsumeItems(8, not owned : [T-9, T-10], false)");
		ZalvovanSIAP.AntiFraud(activity, "google", "bravodor", "gem", "T-9");
		assertCalled("r.ZalvovanSIAP.OnAntiFraud(0, no fraud found)");
		assertEquals(1, NativeSide.calls.stream().filter(call -> call.startsWith("r.ZalvovanSIAP.OnPurchase")).count());
	}

	@Test
	public void skuList() {
		ZalvovanSIAP.SkuList(activity, "bravodor", "google",
				"{\"items\":[{\"itemId\":\"gem100\",\"amount\":\"1.99\",\"currencyCd\":\"USD\"},{\"itemId\":\"gem500\",\"amount\":\"7.99\",\"currencyCd\":\"USD\"}]}");
		// Each listed item yields one callback carrying the amount and currency joined as the
		// display price, then the amount and currency again as separate values.
		assertCalled("r.ZalvovanSIAP.OnSkuList(0, Success, gem100, 1.99 USD, 1.99, USD)");
		assertCalled("r.ZalvovanSIAP.OnSkuList(0, Success, gem500, 7.99 USD, 7.99, USD)");
		NativeSide.calls.clear();
		ZalvovanSIAP.SkuList(activity, "bravodor", "google", "{\"items\":[]}");
		ZalvovanSIAP.SkuList(activity, "bravodor", "google", "no list");
		// Neither an empty item list nor text that is not JSON produces any callback.
		assertNotCalled("r.ZalvovanSIAP.OnSkuList");
	}

	@Test
	public void forum() {
		com.bravodor.ZalvovanS.CreateSession(activity);
		ZalvovanSForum.Init(activity);
		ZalvovanSForum.ShowForumWebView();
		assertCalled("r.ZalvovanSForum.OnShowZalvovanSForumWebViewOpened(0)");
		click(AlertDialog.BUTTON_NEUTRAL);
		assertCalled("r.ZalvovanSForum.OnShowZalvovanSForumWebViewClosed(0)");
		ZalvovanSForum.ShowForumGuildWebView("guild-2");
		assertCalled("r.ZalvovanSForum.OnShowZalvovanSForumWebViewOpened(1)");
		// An empty guild id makes the guild view fail with type 1.
		ZalvovanSForum.ShowForumGuildWebView("");
		assertCalled("r.ZalvovanSForum.OnShowZalvovanSForumWebViewFailed(1)");
		ZalvovanSForum.IsNews(0, "char-2");
		// With a character id, the news check succeeds with a positive count; the pattern rejects
		// both 0 and leading zeros.
		assertTrue(waitFor("r.ZalvovanSForum.OnIsNewsReceived(true, ").matches(".*\\(true, [1-9]\\d*\\)"));
		ZalvovanSForum.IsNews(0, "");
		assertCalled("r.ZalvovanSForum.OnIsNewsReceived(false, 0)");
		ZalvovanSForum.OfficialCafeId();
		assertCalled("r.ZalvovanSForum.OnOfficialCafeId(true, cafe-bravodor)");
	}

	@Test
	public void facebookProfile() {
		ZalvovanSFacebook.Initialize(activity);
		com.bravodor.ZalvovanS.CreateSession(activity);
		ZalvovanSFacebook.requestMyProfile();
		// Before sign-in, the profile request answers false with no profile.
		assertCalled("r.ZalvovanSFacebook.OnRequestMyProfile(false, null)");

		signIn();
		com.bravodor.ZalvovanS.ConnectToChannel(1);
		waitFor("b.ZalvovanS.OnConnectToChannel(1, 3");
		ZalvovanSFacebook.requestMyProfile();
		Object[] profile = NativeSide.lastArgs.get("r.ZalvovanSFacebook.OnRequestMyProfile");
		assertEquals(true, profile[0]);
		String playerID = com.bravodor.ZalvovanS.GetPlayerId();
		String facebookID = com.bravodor.ZalvovanS.GetChannelId(1);
		// The profile list holds the player id, the Facebook id, "Player " plus the player id, and
		// then the large and small picture URLs built from the Facebook id.
		assertEquals(Arrays.asList(playerID, facebookID, "Player " + playerID, "https://graph.facebook.com/" + facebookID + "/picture?type=large",
				"https://graph.facebook.com/" + facebookID + "/picture?type=small"), profile[1]);
	}

	@Test
	public void security() {
		ZalvovanSSecurity.Run("user-1");
		String cert = ZalvovanSSecurity.GetCertValue("key-1");
		// The cert value is 64 lowercase hex digits, i.e. 32 bytes, and it differs between keys.
		assertTrue(cert.matches("[0-9a-f]{64}"));
		assertFalse(cert.equals(ZalvovanSSecurity.GetCertValue("key-2")));
		ZalvovanSSecurity.DetectApkIntgError(true, false);
		ZalvovanSSecurity.SendPoint(1.5f, 2.5f);
		assertLogged("NmssSa", "detectApkIntgError syncMsgBox true receiveCheckNanoTime false");
		assertLogged("NmssSa", "GetPoint 1.5, 2.5");
	}

	@Test
	public void rewardedVideo() {
		AD.Initialize(activity, "app-key", "user-1");
		long end = System.currentTimeMillis() + 10000;
		// The video becomes available asynchronously, so the loop idles for at most 10000 ms.
		while (!AD.IsRewardedVideoAvailable() && System.currentTimeMillis() < end) {
			idle();
		}
		assertTrue(AD.IsRewardedVideoAvailable());
		AD.PlayVideoAD("level-end");
		click(AlertDialog.BUTTON_POSITIVE);
		assertCalled("r.AD.OnVideoADResult(true)");
		NativeSide.calls.clear();
		AD.PlayVideoAD("level-end");
		click(AlertDialog.BUTTON_NEGATIVE);
		assertCalled("r.AD.OnVideoADResult(false)");
		// This reward log was written by the first, accepted play.
		assertLogged("IRONSOURCE-AD", "onRewardedVideoAdRewarded level-end : 1 reward");
		NativeSide.calls.clear();
		AD.PlayVideoAD("level-end");
		// A second play while the first video is still on screen answers false.
		AD.PlayVideoAD("level-end"); // the first video is still on screen
		assertCalled("r.AD.OnVideoADResult(false)");
		NativeSide.calls.clear();
		IronSource.showRewardedVideo("level-end"); // the ad network fails to show one
		assertCalled("r.AD.OnVideoADResult(false)");
		AD.OnPause();
		AD.OnResume();
		assertLogged("IronSource", "onResume");
	}

	@Test
	public void tuneEvents() {
		MAT.PurchaseEvent("gem100", 4.99, "USD", "order-1");
		MAT.TutorialCompleteEvent();
		// Level 30 is logged as character_level with its value, while 180 gives both
		// level_achieved and lv180.
		MAT.LevelUp(30);
		MAT.LevelUp(180);
		MAT.EpisodeClear(2, 3);
		MAT.EpisodeClear(2, 5);
		MAT.Achievement("a-9");
		MAT.Login("lv9");
		assertLogged("Tune", "measureEvent purchase [items=[gem100 x1 @4.99], revenue=4.99, currency=USD, advertiserRefId=order-1]");
		assertLogged("Tune", "measureEvent tutorial_complete");
		assertLogged("Tune", "measureEvent character_level [level=30.0]");
		assertLogged("Tune", "measureEvent level_achieved");
		assertLogged("Tune", "measureEvent lv180");
		assertLogged("Tune", "measureEvent episode_2_3_clear");
		assertLogged("Tune", "measureEvent achieve_achievement [idx=a-9]");
		assertLogged("Tune", "measureEvent Check_in [idx=lv9]");
		// Only EpisodeClear(2, 3) is logged as an episode event; the count of 1 proves that 2/5 is
		// not.
		assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("Tune").stream().filter(item -> item.msg.contains("episode")).count());
	}

	@Test
	public void googleAnalytics() {
		GoogleAnalytics.Initialize(activity, "UA-2", 60);
		idle();
		GoogleAnalytics.Send("shop", "buy", "gem", 2);
		GoogleAnalytics.SetScreenName("Shop");
		// Each hit is logged with the tracking id and its parameters. Event hits carry the
		// category, action, label and value, and screen views carry the screen name.
		assertLogged("GoogleAnalytics", "hit UA-2 {ea=buy, ec=shop, el=gem, ev=2, t=event}");
		assertLogged("GoogleAnalytics", "hit UA-2 {cd=Shop, t=screenview}");
	}

	@Test
	public void permissions() {
		Permission.Request(activity);
		// With no permissions named, the request succeeds at once.
		assertCalled("r.Permission.OnResult(true)");
		NativeSide.calls.clear();
		Permission.Request(activity, Manifest.permission.CAMERA);
		idle();
		// An ungranted permission starts a system request instead of answering, so no result
		// arrives even after idle.
		assertNotCalled("r.Permission.OnResult");
		assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		Permission.IsPermissionGranted(Manifest.permission.CAMERA);
		assertCalled("r.Permission.OnIsPermissionGranted(false)");
		Permission.ShouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
		assertCalled("r.Permission.OnShouldShowRequestPermissionRationale(false)");

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Permission.Request(activity, Manifest.permission.CAMERA);
		// Once the permission is granted, the same request answers true without asking.
		assertCalled("r.Permission.OnResult(true)");
		Permission.IsPermissionGranted(Manifest.permission.CAMERA);
		assertCalled("r.Permission.OnIsPermissionGranted(true)");
		Permission.IsAboveMarshmallow();
		assertCalled("r.Permission.OnIsAboveMarshmallow(true)");

		// The test expects false for an empty array, true when all entries are 0
		// (PERMISSION_GRANTED), and false when one entry is -1 (PERMISSION_DENIED).
		assertFalse(Permission.CheckAllGranted(new int[0]));
		assertTrue(Permission.CheckAllGranted(new int[] { 0, 0 }));
		assertFalse(Permission.CheckAllGranted(new int[] { 0, -1 }));
	}
}
