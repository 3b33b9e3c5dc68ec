// Stand-in for the anti-cheat security SDK, which cannot be had here: it keeps the user it runs
// for, derives certificate values from that user and the key (SHA-256), and logs the integrity
// checks and touch points it is sent.
package nmss.app;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NmssSa {
	private static final String TAG = "NmssSa";
	private static final NmssSa instance = new NmssSa();

	private String userId;

	public static NmssSa getInstObj() {
		return instance;
	}

	public void run(String userId) {
		this.userId = userId;
		Log.i(TAG, "run " + userId);
	}

	/**
	 * "" until run has been called.
	 */
	public String getCertValue(String key) {
		if (userId == null) {
			return "";
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest((userId + ":" + key).getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	public void detectApkIntgError(boolean syncMsgBox, boolean receiveCheckNanoTime) {
		Log.i(TAG, "detectApkIntgError syncMsgBox " + syncMsgBox + " receiveCheckNanoTime " + receiveCheckNanoTime + " : no error");
	}

	public void GetPoint(float x, float y) {
		Log.i(TAG, "GetPoint " + x + ", " + y);
	}
}
