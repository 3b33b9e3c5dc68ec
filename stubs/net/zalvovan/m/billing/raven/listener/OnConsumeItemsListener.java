// Stand-in for the billing SDK, whose store cannot be reached here: it answers unpaid (nothing is
// bought or owned) and parses for real the game server's responses it is handed.
package net.zalvovan.m.billing.raven.listener;

import java.util.List;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.refer.IAPResult;
import net.zalvovan.m.billing.raven.refer.IAPSku;

public interface OnConsumeItemsListener {
	void onConsumeItems(IAPResult result);
}
