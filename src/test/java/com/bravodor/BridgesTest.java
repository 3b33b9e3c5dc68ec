/*
 * Calls each engine bridge under Robolectric and checks the callback strings it is expected to
 * send and the log lines it is expected to write, starting from the activity that EngineTest
 * supplies.
 */
package com.bravodor;

import android.content.pm.PackageInfo;

import engine.EngineTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgesTest extends EngineTest {

	@Test
	public void billingAnswersUnpaid() {
		// With the zone set, CreateIAP is expected to fail for an empty market and succeed for
		// google.
		ZalvovanSIAP.SetZone("real");
		assertFalse(ZalvovanSIAP.CreateIAP("", true));
		assertTrue(ZalvovanSIAP.CreateIAP("google", true));

		ZalvovanSIAP.GetRemainTransactions(activity);
		assertCalled("b.ZalvovanSIAP.OnGetRemainTransactions()");
		// Even a receipt whose resultCode is 0 is expected to come back as code 1 with a not-paid
		// message.
		ZalvovanSIAP.Purchase(activity, "gem100", "bravodor", "{\"resultCode\":0,\"transactionId\":\"T-7\",\"itemId\":\"gem100\"}");
		assertCalled("b.ZalvovanSIAP.OnPurchase(1, purchase of gem100 (T-7) not paid, false, )");
		// Consuming T-7 is expected to answer code 8, because that item is not owned.
		ZalvovanSIAP.ConsumeItems(activity, true, "{\"consumeItems\":[\"T-7\"]}");
		assertCalled("b.ZalvovanSIAP.OnConsumeItems(8, not owned : [T-7], false)");
		ZalvovanSIAP.AntiFraud(activity, "google", "bravodor", "gem100", "T-7");
		assertCalled("b.ZalvovanSIAP.OnAntiFraud(0, no fraud found)");
		// An empty second argument turns the same check into code 5, incomplete data.
		ZalvovanSIAP.AntiFraud(activity, "google", "", "gem100", "T-7");
		assertCalled("b.ZalvovanSIAP.OnAntiFraud(5, incomplete transaction data)");
	}

	@Test
	public void billingIgnoresBadServerResponses() {
		ZalvovanSIAP.CreateIAP("google", false);
		// A nonzero resultCode, text that is not JSON, and an empty consume list are each expected
		// to send no callback; only error code 3 shows up in the log.
		ZalvovanSIAP.Purchase(activity, "gem100", "bravodor", "{\"resultCode\":3,\"transactionId\":\"T-8\",\"itemId\":\"gem100\"}");
		ZalvovanSIAP.Purchase(activity, "gem100", "bravodor", "not json");
		ZalvovanSIAP.ConsumeItems(activity, true, "{\"consumeItems\":[]}");
		ZalvovanSIAP.ConsumeItems(activity, true, "not json");
		assertNotCalled("b.ZalvovanSIAP.OnPurchase");
		assertNotCalled("b.ZalvovanSIAP.OnConsumeItems");
		assertLogged("NEO-ZALVOVAN-S-IAP", "(Error code : 3)");
	}

	@Test
	public void forum() {
		// The forum bridge needs a session first.
		ZalvovanS.CreateSession(activity);
		ZalvovanSForum.Init(activity);
		// The plain forum view only logs that it opened, while the guild view below also sends
		// callbacks.
		ZalvovanSForum.ShowForumWebView();
		assertLogged("NEO-NETMARBLES-FORUM", "showForumWebView onOpened");
		assertNotCalled("b.ZalvovanSForum.OnShowZalvovanSForumWebView");

		// IsNews answers false with 0 at first, then true with 1 once the guild view has been
		// opened and closed.
		ZalvovanSForum.IsNews(1, "char-1");
		assertCalled("b.ZalvovanSForum.OnIsNewsReceived(false, 0)");
		ZalvovanSForum.ShowForumGuildWebView("guild-1");
		assertCalled("b.ZalvovanSForum.OnShowZalvovanSForumWebViewOpened()");
		// Pressing the dialog's neutral button closes the view and sends the closed callback.
		click(android.app.AlertDialog.BUTTON_NEUTRAL);
		assertCalled("b.ZalvovanSForum.OnShowZalvovanSForumWebViewClosed()");
		ZalvovanSForum.IsNews(1, "char-1");
		assertCalled("b.ZalvovanSForum.OnIsNewsReceived(true, 1)");
		// An empty guild ID is expected to fail.
		ZalvovanSForum.ShowForumGuildWebView("");
		assertCalled("b.ZalvovanSForum.OnShowZalvovanSForumWebViewFailed()");

		ZalvovanSForum.OfficialCafeId();
		assertCalled("b.ZalvovanSForum.OnOfficialCafeId(true, cafe-bravodor)");
		// With the game code cleared, the cafe lookup answers false with an empty ID.
		com.zalvovan.Configuration.setGameCode("");
		ZalvovanSForum.OfficialCafeId();
		assertCalled("b.ZalvovanSForum.OnOfficialCafeId(false, )");
	}

	@Test
	public void kochavaEvents() {
		Kochava.Initialize(activity, "guid-1");
		// The configure and app-open lines are expected only after idle returns.
		idle();
		assertLogged("Kochava", "configure guid-1");
		assertLogged("Kochava", "sendEvent app_open_event {\"appGuid\":\"guid-1\",\"value\":\"app_openevent\"}");
		Kochava.SendCdnComplete("p1");
		Kochava.SendTutorialComplete("p1");
		Kochava.SendAchievement("p1", "a-3");
		// The 2.5 is expected as quantity, with the item name used as both name and content_id.
		Kochava.AddToCart("p1", "gem", 2.5);
		Kochava.AddToWishlist("p1", "gem", 9.99);
		Kochava.Login("p1");
		assertLogged("Kochava", "sendEvent cdn_complete {\"user_id\":\"p1\",\"value\":\"cdn_complete\"}");
		assertLogged("Kochava", "sendEvent tutorialcomplete");
		assertLogged("Kochava", "sendEvent achieve_achievement {\"user_id\":\"p1\",\"idx\":\"a-3\"}");
		assertLogged("Kochava", "sendEvent add_to_cart {\"user_id\":\"p1\",\"name\":\"gem\",\"content_id\":\"gem\",\"quantity\":2.5}");
		// The wishlist value 9.99 is expected as a string under refferal_from.
		assertLogged("Kochava", "\"refferal_from\":\"9.99\"");
		assertLogged("Kochava", "sendEvent Check_in {\"user_id\":\"p1\"}");
	}

	@Test
	public void kochavaMilestonesAndEpisodePairs() {
		Kochava.Initialize(activity, "guid-2");
		// The three level-ups are expected to give level_complete for 120, a rating of 180 out of
		// 180, and both lv31 and character_level for 31.
		Kochava.SendLevelUp("p2", 120);
		Kochava.SendLevelUp("p2", 180);
		Kochava.SendLevelUp("p2", 31);
		Kochava.SendEpisodeClear("p2", 2, 7);
		Kochava.SendEpisodeClear("p2", 2, 8);
		idle();
		assertLogged("Kochava", "sendEvent level_complete {\"user_id\":\"p2\",\"name\":\"120\"}");
		assertLogged("Kochava", "sendEvent rating {\"rating_value\":180,\"max_rating_value\":180}");
		assertLogged("Kochava", "sendEvent lv31");
		assertLogged("Kochava", "sendEvent character_level {\"user_id\":\"p2\",\"level\":31}");
		assertLogged("Kochava", "sendEvent episode_2_7_clear");
		// Clearing stages 7 and 8 of episode 2 is expected to log one episode event, the one for
		// stage 7.
		long episodes = org.robolectric.shadows.ShadowLog.getLogsForTag("Kochava").stream().filter(item -> item.msg.contains("episode")).count();
		org.junit.Assert.assertEquals(1, episodes);
	}

	@Test
	public void googleAnalytics() {
		// Sending before Initialize only logs that the tracker is missing.
		GoogleAnalytics.Send("c", "a", "l", 1);
		assertLogged("GOOGLE_ANALYTICS", "GoogleAnalytics.Send, ms_tracker == null.");
		GoogleAnalytics.Initialize(activity, "UA-1", 30);
		idle();
		GoogleAnalytics.SetScreenName("Lobby");
		// The screen name set earlier also rides on the event hit as cd.
		GoogleAnalytics.Send("battle", "win", "boss", 3);
		assertLogged("GoogleAnalytics", "hit UA-1 {cd=Lobby, t=screenview}");
		assertLogged("GoogleAnalytics", "hit UA-1 {cd=Lobby, ea=win, ec=battle, el=boss, ev=3, t=event}");
	}

	@Test
	public void storeChecks() {
		// Both store checks answer false first, then true once the installer name or the market
		// package is set.
		ExtraUtils.isInstalledFromGooglePlayStore();
		assertCalled("b.ExtraUtils.OnResultisInstalledFromGooglePlayStore(false)");
		activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
		ExtraUtils.isInstalledFromGooglePlayStore();
		assertCalled("b.ExtraUtils.OnResultisInstalledFromGooglePlayStore(true)");

		ExtraUtils.isGooglePlayStoreInstalled();
		assertCalled("b.ExtraUtils.OnResultisGooglePlayStoreInstalled(false)");
		PackageInfo market = new PackageInfo();
		market.packageName = "com.google.market";
		shadowOf(activity.getPackageManager()).installPackage(market);
		ExtraUtils.isGooglePlayStoreInstalled();
		assertCalled("b.ExtraUtils.OnResultisGooglePlayStoreInstalled(true)");
	}

	@Test
	public void runOnUiThread() {
		Aqua.RunOnUiThread(activity, 42L);
		assertCalled("b.Aqua.OnRun(42)");
		// Two Aqua bridges exist, and their callbacks are told apart by the b. and r. prefixes.
		com.zalvovan.revolutionthm.Aqua.RunOnUiThread(activity, 43L);
		assertCalled("r.Aqua.OnRun(43)");
	}
}
