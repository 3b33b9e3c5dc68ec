// Stand-in for the billing SDK, whose store cannot be reached here: it answers unpaid (nothing is
// bought or owned) and parses for real the game server's responses it is handed.
package net.zalvovan.m.billing.raven;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store made. The unpaid store makes none.
 */
public class Purchase {
	private final String transactionId;
	private final String itemId;

	public Purchase(String transactionId, String itemId) {
		this.transactionId = transactionId;
		this.itemId = itemId;
	}

	public String toJSONString() {
		try {
			return new JSONObject().put("transactionId", transactionId).put("itemId", itemId).toString();
		} catch (JSONException e) {
			return "";
		}
	}
}
