/*
 * Wraps the in-app billing library for native code. Each asynchronous operation posts its work on
 * the stored Activity's UI thread, calls the matching IAP method and forwards the outcome through
 * a native callback. Purchase, AntiFraud, SkuList and GetRemainTransactions store their Activity
 * first. ConsumeItems stores none and depends on one of those earlier calls. Purchases and
 * leftover transactions are serialised into JSON array strings as verification data, with an empty
 * string when there is nothing to send. SetZone and CreateIAP call straight into IAP on the
 * calling thread.
 */
package com.zalvovan.revolutionthm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnFraudListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;
import net.zalvovan.m.billing.raven.listener.OnSkuListener;
import net.zalvovan.m.billing.raven.refer.ConsumeData;
import net.zalvovan.m.billing.raven.refer.IAP;
import net.zalvovan.m.billing.raven.refer.IAPResult;
import net.zalvovan.m.billing.raven.refer.IAPSku;
import net.zalvovan.m.billing.raven.refer.PurchaseData;
import net.zalvovan.m.billing.raven.refer.RemainData;
import net.zalvovan.m.billing.raven.refer.SkuData;
import net.zalvovan.m.billing.raven.refer.TransactionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZalvovanSIAP {
    private static Activity ms_context = null;
    private static String TAG = "NEO-ZALVOVAN-S-IAP";


    /**
     * runOnUiThread
     * @param runnable
     */
    private static void _RunOnUiThread(Runnable runnable)
    {
        // A null ms_context drops the runnable, so no IAP call is made and no native callback
        // fires.
        if(ms_context != null)
        {
            ms_context.runOnUiThread(runnable);
        }
    }


    public static void SetZone(String GAME_ZONE)
    {
        Log.e(TAG, "ZalvovanSIAP.SetZone : " + GAME_ZONE);

        IAP.setZone(GAME_ZONE);
    }


    /**
     * Returns the library's own result unchanged, so the caller can tell whether setup succeeded.
     */
    public static boolean CreateIAP(String GAME_CODE, boolean DEV)
    {
        Log.e(TAG, "ZalvovanSIAP.CreateIAP : " + GAME_CODE);

        return IAP.createIAP(GAME_CODE, DEV);
    }


    public static void GetRemainTransactions(final Context context)
    {
        // Stores the context for _RunOnUiThread; the cast throws ClassCastException if it is not
        // an Activity.
        ms_context = (Activity)context;
        Log.e(TAG, "ZalvovanSIAP.GetRemainTransactions");

        _RunOnUiThread(new Runnable() {

            @Override
            public void run() {
                IAP.getRemainTransactions(context, new OnGetRemainTransactionsListener() {

                    @Override
                    public void onGetRemainTransactions(IAPResult iapResult, List<Purchase> list_p) {

                        // A failed result or a null list falls through to the empty-string
                        // callback below.
                        if(iapResult.isSuccess() && list_p != null) {

                            if(list_p.size() > 0) {

                                JSONArray verifyData = new JSONArray();
                                // The JSON comes from RemainData's filtered list rather than
                                // list_p directly, so the two lists may differ in length.
                                RemainData remainData = new RemainData(context, list_p);
                                List<Purchase> rList = remainData.getRemainData();
                                for(int i = 0; i < rList.size(); i++) {
                                    // A purchase whose JSON fails to parse is skipped, so three
                                    // purchases with one bad entry yield an array of two.
                                    try {

                                        verifyData.put(new JSONObject(rList.get(i).toJSONString()));

                                    } catch (JSONException e) {

                                    }
                                }
                                Log.e(TAG, "ZalvovanSIAP.GetRemainTransactions : Send fill verifyData");

                                OnGetRemainTransactions(verifyData.toString());
                                // Returning here keeps the empty-string callback below from also
                                // firing.
                                return;
                            }
                        }
                        Log.e(TAG, "ZalvovanSIAP.GetRemainTransactions : Send empty verifyData");

                        // An empty string stands for nothing to verify; a non-empty list_p whose
                        // filtered list is empty instead sends "[]".
                        OnGetRemainTransactions("");
                    }
                });
            }
        });
    }


    public static void Purchase(final Activity activity, final String releaseDate, final String packageName, final String sign)
    {
        ms_context = activity;
        Log.e(TAG, "ZalvovanSIAP.Purchase : " + releaseDate + ", " + packageName + ", " + sign);

        _RunOnUiThread(new Runnable() {

            @Override
            public void run() {

                PurchaseData purchaseData = new PurchaseData(releaseDate, packageName, sign);

                // A nonzero result ends the call after logging, so no purchase starts and no
                // OnPurchase callback is sent.
                if(purchaseData.getResult() != 0) {
                    Log.e(TAG, "Server: Failed to call 'Initialize' API to IAP server.(Error code : " + purchaseData.getResult() + ")");
                } else {

                    IAP.purchase(activity, purchaseData, new OnPurchaseListener() {

                        @Override
                        public void onPurchase(IAPResult iapResult, Purchase purchase) {

                            if(iapResult.isSuccess() && purchase != null) {

                                JSONArray verifyData = new JSONArray();

                                try {

                                    // If the purchase JSON cannot be parsed, "[]" is sent while
                                    // the result still reports success.
                                    verifyData.put(new JSONObject(purchase.toJSONString()));

                                } catch (JSONException e) {}

                                OnPurchase(iapResult.getResponse(),
                                        iapResult.getMessage(),
                                        iapResult.isSuccess(),
                                        verifyData.toString());
                            } else {

                                // Reached on failure or when success comes with a null purchase,
                                // so the success flag can be true here while verifyData is empty.
                                OnPurchase(iapResult.getResponse(),
                                        iapResult.getMessage(),
                                        iapResult.isSuccess(),
                                        "");
                            } // End of isSuccess
                        } // End of onPurchase
                    }); // End of IAP.purchase
                } // End of getResultCode
            }
        });
    }


    /**
     * ms_context is not set here, so an earlier Purchase, AntiFraud, SkuList or
     * GetRemainTransactions call must have stored an Activity.
     */
    public static void ConsumeItems(final Context context, boolean isDigit, String sign)
    {
        _RunOnUiThread(new Runnable() {

            @Override
            public void run() {

                final ConsumeData consumeData = new ConsumeData(isDigit, sign);

                // With nothing to consume, no IAP call is made and no OnConsumeItems callback is
                // sent.
                if (consumeData.getConsumeData().size() > 0) {

                    IAP.consumeItems(context, consumeData, new OnConsumeItemsListener() {

                        @Override
                        public void onConsumeItems(IAPResult iapResult) {

                            OnConsumeItems(iapResult.getResponse(), iapResult.getMessage(), iapResult.isSuccess());
                        }
                    }); // End of IAP.consumeItems
                } // End of getConsumeData().size()
            }
        });
    }


    public static void AntiFraud(Activity activity, String GAME_CODE, String releaseDate, String purchaseName, String token)
    {
        ms_context = activity;

        Log.e(TAG, "ZalvovanSIAP.AntiFraud : " + GAME_CODE + ", " + releaseDate + ", " + purchaseName + ", " + token);

        _RunOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Built on the UI thread from the four values captured by the runnable.
                TransactionData transactionData = new TransactionData(GAME_CODE, releaseDate, purchaseName, token);

                IAP.antiFraud(activity, transactionData, new OnFraudListener() {

                    @Override
                    public void onFraud(IAPResult iapResult) {
                        System.out.println("AntiFraud onFraud: " + iapResult.getResponse());
                        System.out.println("AntiFraud message: " + iapResult.getMessage());

                        // Only the response code and message are forwarded; there is no separate
                        // success flag.
                        OnAntiFraud(iapResult.getResponse(), iapResult.getMessage());
                    }
                });
            }
        });
    }


    public static void SkuList(Activity activity, String GAME_CODE, String releaseDate, String purchaseName)
    {
        ms_context = activity;

        Log.e(TAG, "ZalvovanSIAP.SkuList : " + GAME_CODE + ", " + releaseDate + ", " + purchaseName);

        // The same reference as activity, held in a local for use inside the listener.
        final Activity mActivity = activity;

        _RunOnUiThread(new Runnable() {

            @Override
            public void run() {

                SkuData skuData = new SkuData(GAME_CODE, releaseDate, purchaseName);

                IAP.skuList(mActivity, skuData, new OnSkuListener() {

                    @Override
                    public void onSkuList(IAPResult iapResult, List<IAPSku> iapSkuList) {

                        System.out.println("SkuList onSkuList : " + iapResult.getResponse());
                        System.out.println("SkuList message   : " + iapResult.getMessage());

                        // One callback per SKU, each repeating the same response and message, so
                        // three SKUs give three OnSkuList calls; a failure or empty list sends
                        // none.
                        if(iapResult.isSuccess() && iapSkuList != null && iapSkuList.size() > 0) {

                            for(int i=0; i<iapSkuList.size(); i++) {

                                String itemID = iapSkuList.get(i).getItemId();
                                String dispAmount = iapSkuList.get(i).getDispAmount();
                                String amount = iapSkuList.get(i).getAmount();
                                String currencyCd = iapSkuList.get(i).getCurrencyCd();
                                Log.e(TAG, "ZalvovanSIAP.SkuElementList : " + itemID +  ", " + dispAmount +  ", " + amount +  ", " + currencyCd);
                                OnSkuList(iapResult.getResponse(), iapResult.getMessage(), itemID, dispAmount, amount, currencyCd);
                            }
                        }
                    } // End of onSkuList
                }); // End of IAP.skuList
            }
        });
    }


    /**
     * Receives a JSON array string of purchases, or an empty string when there is nothing to
     * verify.
     */
    public static native void OnGetRemainTransactions(String verifyData);
    /**
     * verifyData is a one-element JSON array on success with a purchase, and an empty string
     * otherwise.
     */
    public static native void OnPurchase(int responseCode_purchase, String message_purchase, boolean isSuccess_purchase, String verifyData);
    public static native void OnConsumeItems(int responseCode_consumeItems, String message_consumeItems, boolean isSuccess_consumeItems);
    public static native void OnAntiFraud(int responseCode_antiFraud, String message_antiFraud);
    /**
     * Called once for each SKU, as produced by the loop in SkuList.
     */
    public static native void OnSkuList(int responseCode_skuList, String message_skuList, String itemId, String dispAmount, String amount, String currencyCd);
}
