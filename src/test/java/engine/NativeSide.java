/*
 * Replaces the native callbacks of both bridges' classes with Robolectric shadows, so that Java
 * code which would call into the engine instead appends a text form of the call to calls and its
 * arguments to lastArgs. EngineTest lists each shadow class in its @Config, which puts them in
 * force. Its waitFor, assertCalled and assertNotCalled read calls, and its startEngine clears both
 * collections before each test. Both collections are synchronized wrappers, and waitFor also locks
 * calls while it iterates.
 */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's native side, played under Robolectric: a shadow of every bridge's native
 * callbacks, which records each call with its arguments and prints it. "b." names the
 * com.bravodor bridges, "r." the com.zalvovan.revolutionthm ones.
 */
public final class NativeSide {
	/**
	 * Every recorded call in arrival order, as text such as r.ZalvovanS.OnConnectToChannel(5, 4,
	 * []); nothing here removes entries, so tests clear it when a later wait must not match older
	 * ones.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Holds only the newest argument array per callback name, so a later call replaces an earlier
	 * call's arguments.
	 */
	public static final Map<String, Object[]> lastArgs = Collections.synchronizedMap(new HashMap<String, Object[]>());

	static void call(String name, Object... args) {
		// Arrays.deepToString gives [5, 4, []], and the regex swaps only the outer brackets for
		// parentheses, giving (5, 4, []); with no arguments [] becomes (), which is why waits such
		// as onDownloadFinished() match, and a null prints as null.
		String text = name + Arrays.deepToString(args).replaceFirst("^\\[(.*)\\]$", "($1)");
		calls.add(text);
		lastArgs.put(name, args);
		// Printing puts every callback into the test output, which is how Example shows the order
		// of events.
		System.out.println("native <- " + text);
	}

	@Implements(value = com.bravodor.Aqua.class, isInAndroidSdk = false)
	public static class BravodorAqua {
		/**
		 * The long argument is recorded as its decimal text.
		 */
		@Implementation protected static void OnRun(long a0) { call("b.Aqua.OnRun", a0); }
	}
	@Implements(value = com.bravodor.ExtraUtils.class, isInAndroidSdk = false)
	public static class BravodorExtraUtils {
		/**
		 * The two store checks are recorded under separate names, each with its single boolean.
		 */
		@Implementation protected static void OnResultisInstalledFromGooglePlayStore(boolean a0) { call("b.ExtraUtils.OnResultisInstalledFromGooglePlayStore", a0); }
		@Implementation protected static void OnResultisGooglePlayStoreInstalled(boolean a0) { call("b.ExtraUtils.OnResultisGooglePlayStoreInstalled", a0); }
	}
	@Implements(value = com.bravodor.ZalvovanS.class, isInAndroidSdk = false)
	public static class BravodorZalvovanS {
		/**
		 * The Map is printed through its own toString, so its part of the text depends on
		 * iteration order; tests wait on the prefix alone.
		 */
		@Implementation protected static void OnSignInSuccess(String a0, Map a1) { call("b.ZalvovanS.OnSignInSuccess", a0, a1); }
		/**
		 * The com.bravodor failure callback takes no code and records OnSignInFailure(), unlike
		 * the com.zalvovan.revolutionthm one, which carries an int.
		 */
		@Implementation protected static void OnSignInFailure() { call("b.ZalvovanS.OnSignInFailure"); }
		@Implementation protected static void OnShowViewOpened(int a0) { call("b.ZalvovanS.OnShowViewOpened", a0); }
		@Implementation protected static void OnShowViewFailed(int a0) { call("b.ZalvovanS.OnShowViewFailed", a0); }
		@Implementation protected static void OnShowViewRewarded(int a0) { call("b.ZalvovanS.OnShowViewRewarded", a0); }
		@Implementation protected static void OnShowViewClosed(int a0) { call("b.ZalvovanS.OnShowViewClosed", a0); }
		/**
		 * The List prints in brackets inside the parentheses, as in (5, 0, []).
		 */
		@Implementation protected static void OnConnectToChannel(int a0, int a1, List a2) { call("b.ZalvovanS.OnConnectToChannel", a0, a1, a2); }
		@Implementation protected static void OnDisconnectFromChannelSuccess(int a0) { call("b.ZalvovanS.OnDisconnectFromChannelSuccess", a0); }
		@Implementation protected static void OnRewarded() { call("b.ZalvovanS.OnRewarded"); }
		@Implementation protected static void OnGameClosed(boolean a0) { call("b.ZalvovanS.OnGameClosed", a0); }
		@Implementation protected static void OnSessionCreated() { call("b.ZalvovanS.OnSessionCreated"); }
		@Implementation protected static void OnSelectChannelConnectOption(boolean a0) { call("b.ZalvovanS.OnSelectChannelConnectOption", a0); }
		@Implementation protected static void OnSetAllowPushNotification(boolean a0) { call("b.ZalvovanS.OnSetAllowPushNotification", a0); }
		@Implementation protected static void OnGetAllowPushNotification(boolean a0, boolean a1, boolean a2, boolean a3) { call("b.ZalvovanS.OnGetAllowPushNotification", a0, a1, a2, a3); }
		@Implementation protected static void OnGetWorldsAllowPushNotification(boolean a0, String a1, boolean a2, boolean a3, boolean a4) { call("b.ZalvovanS.OnGetWorldsAllowPushNotification", a0, a1, a2, a3, a4); }
		@Implementation protected static void OnSetWorldsAllowPushNotification(boolean a0) { call("b.ZalvovanS.OnSetWorldsAllowPushNotification", a0); }
		@Implementation protected static void OnSetLocalPushNotification(int a0, int a1) { call("b.ZalvovanS.OnSetLocalPushNotification", a0, a1); }
		/**
		 * UI-view callbacks are kept apart from the plain view ones, so ShowUIView results are
		 * recorded under their own names.
		 */
		@Implementation protected static void OnShowUIViewOpened(int a0) { call("b.ZalvovanS.OnShowUIViewOpened", a0); }
		@Implementation protected static void OnShowUIViewFailed(int a0) { call("b.ZalvovanS.OnShowUIViewFailed", a0); }
		@Implementation protected static void OnShowUIViewRewarded(int a0) { call("b.ZalvovanS.OnShowUIViewRewarded", a0); }
		@Implementation protected static void OnShowUIViewClosed(int a0) { call("b.ZalvovanS.OnShowUIViewClosed", a0); }
		/**
		 * This bridge has a deep-link callback but no new-intent event; only the revolutionthm
		 * shadow records OnNewIntentEvent.
		 */
		@Implementation protected static void OnDeepLink(String a0) { call("b.ZalvovanS.OnDeepLink", a0); }
	}
	@Implements(value = com.bravodor.ZalvovanSForum.class, isInAndroidSdk = false)
	public static class BravodorZalvovanSForum {
		/**
		 * The forum callbacks of this bridge take no arguments, so they are recorded with empty
		 * parentheses.
		 */
		@Implementation protected static void OnShowZalvovanSForumWebViewOpened() { call("b.ZalvovanSForum.OnShowZalvovanSForumWebViewOpened"); }
		@Implementation protected static void OnShowZalvovanSForumWebViewClosed() { call("b.ZalvovanSForum.OnShowZalvovanSForumWebViewClosed"); }
		@Implementation protected static void OnShowZalvovanSForumWebViewFailed() { call("b.ZalvovanSForum.OnShowZalvovanSForumWebViewFailed"); }
		@Implementation protected static void OnShowZalvovanSForumWebViewRewarded() { call("b.ZalvovanSForum.OnShowZalvovanSForumWebViewRewarded"); }
		@Implementation protected static void OnIsNewsReceived(boolean a0, int a1) { call("b.ZalvovanSForum.OnIsNewsReceived", a0, a1); }
		@Implementation protected static void OnOfficialCafeId(boolean a0, String a1) { call("b.ZalvovanSForum.OnOfficialCafeId", a0, a1); }
	}
	@Implements(value = com.bravodor.ZalvovanSIAP.class, isInAndroidSdk = false)
	public static class BravodorZalvovanSIAP {
		@Implementation protected static void OnGetRemainTransactions(String a0) { call("b.ZalvovanSIAP.OnGetRemainTransactions", a0); }
		/**
		 * Purchase results keep all four arguments, while Example waits on the name prefix alone.
		 */
		@Implementation protected static void OnPurchase(int a0, String a1, boolean a2, String a3) { call("b.ZalvovanSIAP.OnPurchase", a0, a1, a2, a3); }
		@Implementation protected static void OnConsumeItems(int a0, String a1, boolean a2) { call("b.ZalvovanSIAP.OnConsumeItems", a0, a1, a2); }
		@Implementation protected static void OnAntiFraud(int a0, String a1) { call("b.ZalvovanSIAP.OnAntiFraud", a0, a1); }
	}
	@Implements(value = com.zalvovan.revolutionthm.AD.class, isInAndroidSdk = false)
	public static class RevolutionAD {
		@Implementation protected static void OnVideoADResult(boolean a0) { call("r.AD.OnVideoADResult", a0); }
	}
	@Implements(value = com.zalvovan.revolutionthm.Aqua.class, isInAndroidSdk = false)
	public static class RevolutionAqua {
		@Implementation protected static void OnRun(long a0) { call("r.Aqua.OnRun", a0); }
	}
	@Implements(value = com.zalvovan.revolutionthm.BackgroundDownload.class, isInAndroidSdk = false)
	public static class RevolutionBackgroundDownload {
		/**
		 * Progress arrives as a long; lastArgs then holds only the most recent value.
		 */
		@Implementation protected static void onProgressUpdate(long a0) { call("r.BackgroundDownload.onProgressUpdate", a0); }
		/**
		 * The tests' end-of-download wait is onDownloadFinished(), the exact text this produces.
		 */
		@Implementation protected static void onDownloadFinished() { call("r.BackgroundDownload.onDownloadFinished"); }
	}
	@Implements(value = com.zalvovan.revolutionthm.Permission.class, isInAndroidSdk = false)
	public static class RevolutionPermission {
		@Implementation protected static void OnResult(boolean a0) { call("r.Permission.OnResult", a0); }
		@Implementation protected static void OnIsAboveMarshmallow(boolean a0) { call("r.Permission.OnIsAboveMarshmallow", a0); }
		@Implementation protected static void OnIsPermissionGranted(boolean a0) { call("r.Permission.OnIsPermissionGranted", a0); }
		@Implementation protected static void OnShouldShowRequestPermissionRationale(boolean a0) { call("r.Permission.OnShouldShowRequestPermissionRationale", a0); }
	}
	@Implements(value = com.zalvovan.revolutionthm.ZalvovanS.class, isInAndroidSdk = false)
	public static class RevolutionZalvovanS {
		@Implementation protected static void OnSessionCreated() { call("r.ZalvovanS.OnSessionCreated"); }
		/**
		 * connect in ZalvovanSTest waits on a prefix of this text, such as (5, 3, to read the
		 * status before completing the link.
		 */
		@Implementation protected static void OnConnectToChannel(int a0, int a1, List a2) { call("r.ZalvovanS.OnConnectToChannel", a0, a1, a2); }
		@Implementation protected static void OnDisconnectFromChannelSuccess(int a0) { call("r.ZalvovanS.OnDisconnectFromChannelSuccess", a0); }
		@Implementation protected static void OnSelectChannelConnectOption(boolean a0) { call("r.ZalvovanS.OnSelectChannelConnectOption", a0); }
		@Implementation protected static void OnSignInSuccess(String a0, Map a1) { call("r.ZalvovanS.OnSignInSuccess", a0, a1); }
		/**
		 * The code argument is what signInAndItsFailureCode expects as (65537).
		 */
		@Implementation protected static void OnSignInFailure(int a0) { call("r.ZalvovanS.OnSignInFailure", a0); }
		@Implementation protected static void OnShowViewRewarded(int a0) { call("r.ZalvovanS.OnShowViewRewarded", a0); }
		@Implementation protected static void OnShowViewOpened(int a0) { call("r.ZalvovanS.OnShowViewOpened", a0); }
		@Implementation protected static void OnShowViewFailed(int a0) { call("r.ZalvovanS.OnShowViewFailed", a0); }
		@Implementation protected static void OnShowViewClosed(int a0) { call("r.ZalvovanS.OnShowViewClosed", a0); }
		@Implementation protected static void OnRewarded() { call("r.ZalvovanS.OnRewarded"); }
		@Implementation protected static void OnSetAllowPushNotification(boolean a0) { call("r.ZalvovanS.OnSetAllowPushNotification", a0); }
		@Implementation protected static void OnGetAllowPushNotification(boolean a0, boolean a1, boolean a2, boolean a3) { call("r.ZalvovanS.OnGetAllowPushNotification", a0, a1, a2, a3); }
		/**
		 * ZalvovanSTest cuts the second argument out of this text and passes it to
		 * CancelLocalPushNotification.
		 */
		@Implementation protected static void OnSetLocalPushNotification(int a0, int a1) { call("r.ZalvovanS.OnSetLocalPushNotification", a0, a1); }
		/**
		 * In the push test this records true, w3, true, false, true, with the world id between the
		 * flags.
		 */
		@Implementation protected static void OnGetWorldsAllowPushNotification(boolean a0, String a1, boolean a2, boolean a3, boolean a4) { call("r.ZalvovanS.OnGetWorldsAllowPushNotification", a0, a1, a2, a3, a4); }
		@Implementation protected static void OnSetWorldsAllowPushNotification(boolean a0) { call("r.ZalvovanS.OnSetWorldsAllowPushNotification", a0); }
		@Implementation protected static void OnGameClosed(boolean a0) { call("r.ZalvovanS.OnGameClosed", a0); }
		@Implementation protected static void OnShowUIViewRewarded(int a0) { call("r.ZalvovanS.OnShowUIViewRewarded", a0); }
		@Implementation protected static void OnShowUIViewOpened(int a0) { call("r.ZalvovanS.OnShowUIViewOpened", a0); }
		@Implementation protected static void OnShowUIViewFailed(int a0) { call("r.ZalvovanS.OnShowUIViewFailed", a0); }
		@Implementation protected static void OnShowUIViewClosed(int a0) { call("r.ZalvovanS.OnShowUIViewClosed", a0); }
		@Implementation protected static void OnDeepLink(String a0) { call("r.ZalvovanS.OnDeepLink", a0); }
		/**
		 * Sent alongside OnDeepLink for a VIEW intent; lifecycleForwarding asserts both.
		 */
		@Implementation protected static void OnNewIntentEvent(String a0) { call("r.ZalvovanS.OnNewIntentEvent", a0); }
	}
	@Implements(value = com.zalvovan.revolutionthm.ZalvovanSFacebook.class, isInAndroidSdk = false)
	public static class RevolutionZalvovanSFacebook {
		/**
		 * The List arguments print in brackets inside the call text.
		 */
		@Implementation protected static void OnRequestMyProfile(boolean a0, List a1) { call("r.ZalvovanSFacebook.OnRequestMyProfile", a0, a1); }
		@Implementation protected static void OnRequestFriendsProfile(boolean a0, List a1, String a2) { call("r.ZalvovanSFacebook.OnRequestFriendsProfile", a0, a1, a2); }
		@Implementation protected static void OnPostFeedSuccess() { call("r.ZalvovanSFacebook.OnPostFeedSuccess"); }
	}
	@Implements(value = com.zalvovan.revolutionthm.ZalvovanSForum.class, isInAndroidSdk = false)
	public static class RevolutionZalvovanSForum {
		/**
		 * Unlike the com.bravodor forum shadow, these carry an int argument.
		 */
		@Implementation protected static void OnShowZalvovanSForumWebViewOpened(int a0) { call("r.ZalvovanSForum.OnShowZalvovanSForumWebViewOpened", a0); }
		@Implementation protected static void OnShowZalvovanSForumWebViewClosed(int a0) { call("r.ZalvovanSForum.OnShowZalvovanSForumWebViewClosed", a0); }
		@Implementation protected static void OnShowZalvovanSForumWebViewFailed(int a0) { call("r.ZalvovanSForum.OnShowZalvovanSForumWebViewFailed", a0); }
		@Implementation protected static void OnShowZalvovanSForumWebViewRewarded(int a0) { call("r.ZalvovanSForum.OnShowZalvovanSForumWebViewRewarded", a0); }
		@Implementation protected static void OnIsNewsReceived(boolean a0, int a1) { call("r.ZalvovanSForum.OnIsNewsReceived", a0, a1); }
		@Implementation protected static void OnOfficialCafeId(boolean a0, String a1) { call("r.ZalvovanSForum.OnOfficialCafeId", a0, a1); }
	}
	@Implements(value = com.zalvovan.revolutionthm.ZalvovanSIAP.class, isInAndroidSdk = false)
	public static class RevolutionZalvovanSIAP {
		@Implementation protected static void OnGetRemainTransactions(String a0) { call("r.ZalvovanSIAP.OnGetRemainTransactions", a0); }
		@Implementation protected static void OnPurchase(int a0, String a1, boolean a2, String a3) { call("r.ZalvovanSIAP.OnPurchase", a0, a1, a2, a3); }
		@Implementation protected static void OnConsumeItems(int a0, String a1, boolean a2) { call("r.ZalvovanSIAP.OnConsumeItems", a0, a1, a2); }
		@Implementation protected static void OnAntiFraud(int a0, String a1) { call("r.ZalvovanSIAP.OnAntiFraud", a0, a1); }
		/**
		 * OnSkuList exists only on the revolutionthm IAP shadow, with six recorded arguments.
		 */
		@Implementation protected static void OnSkuList(int a0, String a1, String a2, String a3, String a4, String a5) { call("r.ZalvovanSIAP.OnSkuList", a0, a1, a2, a3, a4, a5); }
	}
}
