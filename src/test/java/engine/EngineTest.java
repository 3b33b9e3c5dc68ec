package engine;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.EditText;

import com.epicgames.ue4.GameActivity;
import com.zalvovan.Configuration;
import com.zalvovan.Session;
import com.zalvovan.revolutionthm.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine's part: it starts GameActivity, sets the game's SDK settings and plays the native
 * side (NativeSide). Tests and the example extend it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = { "com.bravodor", "com.zalvovan.revolutionthm" }, shadows = { NativeSide.BravodorAqua.class, NativeSide.BravodorExtraUtils.class,
		NativeSide.BravodorZalvovanS.class, NativeSide.BravodorZalvovanSForum.class, NativeSide.BravodorZalvovanSIAP.class, NativeSide.RevolutionAD.class,
		NativeSide.RevolutionAqua.class, NativeSide.RevolutionBackgroundDownload.class, NativeSide.RevolutionPermission.class, NativeSide.RevolutionZalvovanS.class,
		NativeSide.RevolutionZalvovanSFacebook.class, NativeSide.RevolutionZalvovanSForum.class, NativeSide.RevolutionZalvovanSIAP.class })
public abstract class EngineTest {
	protected GameActivity activity;

	/**
	 * Each test starts as a new process of the game would: no session yet.
	 */
	@Before
	public void startEngine() throws Exception {
		java.lang.reflect.Field session = Session.class.getDeclaredField("instance");
		session.setAccessible(true);
		session.set(null, null);
		NativeSide.calls.clear();
		NativeSide.lastArgs.clear();
		Configuration.setGameCode("bravodor");
		Configuration.setGMC2Url("http://localhost/gmc2");
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void stopEngine() {
		if (Session.getInstance() != null) {
			com.zalvovan.core.ActivityManager.getInstance().setActivity(activity);
			Session.getInstance().onDestroy();
		}
	}

	/**
	 * The system's part in binding DownloadService: a bind hands over the service's binder, and an
	 * unbind does not call onServiceDisconnected, as on a device.
	 */
	protected DownloadService bindDownloadService() {
		DownloadService service = Robolectric.setupService(DownloadService.class);
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(activity, DownloadService.class), service.onBind(null));
		shadowOf(activity.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
		return service;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main thread until a native call starting with prefix has arrived, for at most 10 s.
	 */
	protected static String waitFor(String prefix) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			synchronized (NativeSide.calls) {
				for (String call : NativeSide.calls) {
					if (call.startsWith(prefix)) {
						return call;
					}
				}
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no native call " + prefix + " in " + NativeSide.calls);
	}

	/**
	 * CreateSession and SignIn of the com.bravodor bridge.
	 */
	protected void signIn() {
		com.bravodor.ZalvovanS.CreateSession(activity);
		waitFor("b.ZalvovanS.OnSessionCreated");
		com.bravodor.ZalvovanS.SignIn();
		waitFor("b.ZalvovanS.OnSignInSuccess");
		NativeSide.calls.clear();
	}

	/**
	 * Logs in through the VTC login dialog that is showing.
	 */
	protected static void login(String userId) {
		((EditText) shadowOf(dialog()).getView()).setText(userId);
		click(AlertDialog.BUTTON_POSITIVE);
	}

	protected static void assertNotCalled(String prefix) {
		idle();
		for (String call : NativeSide.calls) {
			assertFalse(call, call.startsWith(prefix));
		}
	}

	protected static void assertLogged(String tag, String text) {
		idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return;
			}
		}
		throw new AssertionError(tag + " did not log " + text);
	}

	protected static void assertCalled(String call) {
		idle();
		assertTrue(call + " not in " + NativeSide.calls, NativeSide.calls.contains(call));
	}

	protected static AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Clicks one of the latest dialog's buttons (AlertDialog.BUTTON_*) and runs what follows.
	 */
	protected static void click(int button) {
		dialog().getButton(button).performClick();
		idle();
	}
}
