// Stand-in for the billing SDK, whose store cannot be reached here: it answers unpaid (nothing is
// bought or owned) and parses for real the game server's responses it is handed.
package net.zalvovan.m.billing.raven.refer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zalvovan.m.billing.raven.Purchase;

/**
 * The purchases still to be handed to the game server: those it is given that are not null.
 */
public class RemainData {
	private final List<Purchase> remainData = new ArrayList<Purchase>();

	public RemainData(Context context, List<Purchase> list) {
		for (Purchase purchase : list) {
			if (purchase != null) {
				remainData.add(purchase);
			}
		}
	}

	public List<Purchase> getRemainData() {
		return remainData;
	}
}
