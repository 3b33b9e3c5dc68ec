// Stand-in for the billing SDK, whose store cannot be reached here: it answers unpaid (nothing is
// bought or owned) and parses for real the game server's responses it is handed.
package net.zalvovan.m.billing.raven.refer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game server's answer to a purchase request: {"resultCode":0,"transactionId":…,"itemId":…}.
 * A response that does not parse gives result -1.
 */
public class PurchaseData {
	private final String platformId;
	private final String platformCode;
	private int result = -1;
	private String transactionId;
	private String itemId;

	public PurchaseData(String platformId, String platformCode, String billingServerResponse) {
		this.platformId = platformId;
		this.platformCode = platformCode;
		try {
			JSONObject json = new JSONObject(billingServerResponse);
			transactionId = json.getString("transactionId");
			itemId = json.getString("itemId");
			result = json.getInt("resultCode");
		} catch (JSONException | NullPointerException e) {
			result = -1;
		}
	}

	public int getResult() { return result; }
	public String getTransactionId() { return transactionId; }
	public String getItemId() { return itemId; }
	public String getPlatformId() { return platformId; }
	public String getPlatformCode() { return platformCode; }
}
