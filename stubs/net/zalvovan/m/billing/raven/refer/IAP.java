// Stand-in for the billing SDK, whose store cannot be reached here: it answers unpaid (nothing is
// bought or owned) and parses for real the game server's responses it is handed.
package net.zalvovan.m.billing.raven.refer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnFraudListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;
import net.zalvovan.m.billing.raven.listener.OnSkuListener;

public class IAP {
	private static final String TAG = "IAP";
	private static String zone;
	private static String storeType;

	public static void setZone(String gameZone) {
		zone = gameZone;
	}

	/**
	 * Any store type or game code creates the store; an empty or null one is refused.
	 */
	public static boolean createIAP(String store, boolean debuggable) {
		storeType = store == null || store.isEmpty() ? null : store;
		Log.i(TAG, "createIAP " + store + " debuggable " + debuggable + " zone " + zone + " : " + (storeType != null));
		return storeType != null;
	}

	private static IAPResult notCreated() {
		return new IAPResult(IAPResult.ERROR, "IAP is not created");
	}

	/**
	 * Nothing is owed: the store has no purchases.
	 */
	public static void getRemainTransactions(Context context, OnGetRemainTransactionsListener listener) {
		listener.onGetRemainTransactions(storeType == null ? notCreated() : new IAPResult(IAPResult.OK, "Success"), new ArrayList<Purchase>());
	}

	public static void purchase(Activity activity, PurchaseData purchaseData, OnPurchaseListener listener) {
		if (storeType == null) {
			listener.onPurchase(notCreated(), null);
			return;
		}
		listener.onPurchase(new IAPResult(IAPResult.NOT_PAID, "purchase of " + purchaseData.getItemId() + " (" + purchaseData.getTransactionId() + ") not paid"), null);
	}

	public static void consumeItems(Context context, ConsumeData consumeData, OnConsumeItemsListener listener) {
		listener.onConsumeItems(new IAPResult(IAPResult.ITEM_NOT_OWNED, "not owned : " + consumeData.getConsumeData()));
	}

	/**
	 * With nothing bought there is nothing to flag; incomplete data is an error.
	 */
	public static void antiFraud(Activity activity, TransactionData transactionData, OnFraudListener listener) {
		if (transactionData.isComplete()) {
			listener.onFraud(new IAPResult(IAPResult.OK, "no fraud found"));
		} else {
			listener.onFraud(new IAPResult(IAPResult.DEVELOPER_ERROR, "incomplete transaction data"));
		}
	}

	public static void skuList(Activity activity, SkuData skuData, OnSkuListener listener) {
		if (skuData.getSkus() == null) {
			listener.onSkuList(new IAPResult(IAPResult.ERROR, "bad item list"), null);
		} else {
			listener.onSkuList(new IAPResult(IAPResult.OK, "Success"), skuData.getSkus());
		}
	}
}
