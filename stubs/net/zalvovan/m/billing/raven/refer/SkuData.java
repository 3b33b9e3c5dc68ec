// Stand-in for the billing SDK, whose store cannot be reached here: it answers unpaid (nothing is
// bought or owned) and parses for real the game server's responses it is handed.
package net.zalvovan.m.billing.raven.refer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game server's item list: {"items":[{"itemId":…,"amount":…,"currencyCd":…}, …]}. A list that
 * does not parse is null.
 */
public class SkuData {
	private List<IAPSku> skus = new ArrayList<IAPSku>();

	public SkuData(String gameCode, String storeType, String billingServerResponse) {
		try {
			JSONArray items = new JSONObject(billingServerResponse).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				skus.add(new IAPSku(item.getString("itemId"), item.getString("amount"), item.getString("currencyCd")));
			}
		} catch (JSONException | NullPointerException e) {
			skus = null;
		}
	}

	List<IAPSku> getSkus() {
		return skus;
	}
}
