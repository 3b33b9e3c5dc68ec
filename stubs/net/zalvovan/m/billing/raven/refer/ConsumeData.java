// Stand-in for the billing SDK, whose store cannot be reached here: it answers unpaid (nothing is
// bought or owned) and parses for real the game server's responses it is handed.
package net.zalvovan.m.billing.raven.refer;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game server's list of transactions to consume: {"consumeItems":["transactionId", …]}.
 * A response that does not parse names none.
 */
public class ConsumeData {
	private final boolean isPurchase;
	private final List<String> consumeData = new ArrayList<String>();

	public ConsumeData(boolean isPurchase, String billingServerResponse) {
		this.isPurchase = isPurchase;
		try {
			JSONArray items = new JSONObject(billingServerResponse).getJSONArray("consumeItems");
			for (int i = 0; i < items.length(); i++) {
				consumeData.add(items.getString(i));
			}
		} catch (JSONException | NullPointerException e) {
			Log.e("ConsumeData", "bad server response : " + billingServerResponse);
		}
	}

	public List<String> getConsumeData() {
		return consumeData;
	}

	public boolean isPurchase() {
		return isPurchase;
	}
}
