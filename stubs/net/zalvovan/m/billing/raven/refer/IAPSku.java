// Stand-in for the billing SDK, whose store cannot be reached here: it answers unpaid (nothing is
// bought or owned) and parses for real the game server's responses it is handed.
package net.zalvovan.m.billing.raven.refer;

public class IAPSku {
	private final String itemId;
	private final String amount;
	private final String currencyCd;

	IAPSku(String itemId, String amount, String currencyCd) {
		this.itemId = itemId;
		this.amount = amount;
		this.currencyCd = currencyCd;
	}

	public String getItemId() { return itemId; }
	public String getAmount() { return amount; }
	public String getCurrencyCd() { return currencyCd; }

	public String getDispAmount() {
		return amount + " " + currencyCd;
	}
}
