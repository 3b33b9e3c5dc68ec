// Stand-in for the billing SDK, whose store cannot be reached here: it answers unpaid (nothing is
// bought or owned) and parses for real the game server's responses it is handed.
package net.zalvovan.m.billing.raven.refer;

import android.text.TextUtils;

public class TransactionData {
	private final String[] fields;

	public TransactionData(String storeType, String gameCode, String platformId, String platformCode) {
		fields = new String[] { storeType, gameCode, platformId, platformCode };
	}

	boolean isComplete() {
		for (String field : fields) {
			if (TextUtils.isEmpty(field)) {
				return false;
			}
		}
		return true;
	}
}
