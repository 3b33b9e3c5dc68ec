/*
 * Drives the zalvovan billing library for native code. Each asynchronous entry point posts its
 * work to the stored Activity's UI thread and returns results through a matching native callback.
 * GetRemainTransactions, Purchase and AntiFraud store the Activity they receive, while
 * ConsumeItems relies on one stored by an earlier call. SetZone and CreateIAP call the library
 * directly on the calling thread. Purchase data for native code is a JSON array string of purchase
 * objects, and an empty string means no data.
 */
package com.bravodor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnFraudListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;
import net.zalvovan.m.billing.raven.refer.ConsumeData;
import net.zalvovan.m.billing.raven.refer.IAP;
import net.zalvovan.m.billing.raven.refer.IAPResult;
import net.zalvovan.m.billing.raven.refer.PurchaseData;
import net.zalvovan.m.billing.raven.refer.RemainData;
import net.zalvovan.m.billing.raven.refer.TransactionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZalvovanSIAP
{
    /**
     * Shared by every method; whichever of GetRemainTransactions, Purchase or AntiFraud ran last
     * decides which Activity runs ConsumeItems.
     */
    private static Activity ms_context;
    private static String TAG = "NEO-ZALVOVAN-S-IAP";

    /**
     * Drops the runnable when no Activity is stored, so ConsumeItems called before any other entry
     * point never runs.
     */
    private static void _RunOnUiThread(Runnable runnable)
    {
        if ( ms_context != null )
        {
            (ms_context).runOnUiThread(runnable);
        }
    }

    public static void SetZone(String zone)
    {
        Log.e(TAG, "ZalvovanSIAP.SetZone : " + zone);
        IAP.setZone(zone);
    }

    /**
     * @param storeType
     * @param debuggable
     * Set debuggable when it is not for release
     */
    public static boolean CreateIAP(String storeType, boolean debuggable)
    {
        Log.e(TAG, "ZalvovanSIAP.CreateIAP : " + storeType);
        // Returns the library's boolean straight to the caller with no thread hop.
        return IAP.createIAP(storeType, debuggable);
    }

    public static void GetRemainTransactions(final Context context)
    {
        // The cast requires an Activity, but the library still receives the original context
        // object.
        ms_context = (Activity)context;
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                IAP.getRemainTransactions(context, new OnGetRemainTransactionsListener()
                {
                    @Override
                    public void onGetRemainTransactions(IAPResult result, List<Purchase> list)
                    {
                        // A failure, a null list and an empty list all report the empty string, so
                        // native code cannot tell them apart.
                        if ((result.isSuccess()) && (list != null) && (list.size() > 0))
                        {
                            JSONArray verifyData = new JSONArray();

                            // Only the list returned by RemainData is serialized, not the raw list
                            // delivered to this callback.
                            RemainData remainData = new RemainData(context, list);
                            List<Purchase> rList = remainData.getRemainData();
                            for (int i = 0; i < rList.size(); i++)
                            {
                                try
                                {
                                    // A purchase whose JSON fails to parse is skipped silently, so
                                    // the array can hold fewer entries than rList.
                                    verifyData.put(new JSONObject(((Purchase)rList.get(i)).toJSONString()));
                                }
                                catch (JSONException e) {}
                            }
                            OnGetRemainTransactions(verifyData.toString());
                        }
                        else
                        {
                            OnGetRemainTransactions("");
                        }
                    }
                });
            }
        });
    }

    public static native void OnGetRemainTransactions(String verifyData);

    public static void Purchase(final Activity activity, final String platformId, final String platformCode, final String billingServerResponse)
    {
        ms_context = activity;
        Log.e(TAG, "ZalvovanSIAP.Purchase : " + platformId + ", " + platformCode + ", " + billingServerResponse);
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                PurchaseData purchaseData = new PurchaseData(platformId, platformCode, billingServerResponse);
                // A nonzero result stops before IAP.purchase is called, and no OnPurchase callback
                // is made for this attempt.
                if (purchaseData.getResult() != 0)
                {
                    Log.e(TAG, "Server: Failed to call 'Initialize' API to IAP server.(Error code : " + purchaseData.getResult() + ")");
                }
                else
                {
                    IAP.purchase(activity, purchaseData, new OnPurchaseListener()
                    {
                        @Override
                        public void onPurchase(IAPResult result, Purchase purchase)
                        {
                            // A successful result with a null purchase takes the else branch and
                            // reports success with an empty verifyData string.
                            if ((result.isSuccess()) && (purchase != null))
                            {
                                JSONArray verifyData = new JSONArray();
                                try
                                {
                                    verifyData.put(new JSONObject(purchase.toJSONString()));
                                }
                                catch (JSONException e) {}
                                OnPurchase(result.getResponse(), result.getMessage(), result.isSuccess(), verifyData.toString());
                            }
                            else
                            {
                                OnPurchase(result.getResponse(), result.getMessage(), result.isSuccess(), "");
                            }
                        }
                    });
                }
            }
        });
    }

    public static native void OnPurchase(int response, String message, boolean isSuccess, String verifyData);

    public static void ConsumeItems(final Context context, final boolean isPurchase, final String billingServerResponse)
    {
        // Runs on the Activity stored by an earlier call; the context argument is only handed to
        // the library.
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                ConsumeData consumeData = new ConsumeData(isPurchase, billingServerResponse);
                // When ConsumeData holds no items, the library is never called and OnConsumeItems
                // never fires.
                if (consumeData.getConsumeData().size() > 0)
                {
                    IAP.consumeItems(context, consumeData, new OnConsumeItemsListener()
                    {
                        public void onConsumeItems(IAPResult result)
                        {
                            OnConsumeItems(result.getResponse(), result.getMessage(), result.isSuccess());
                        }
                    });
                }
            }
        });
    }

    public static native void OnConsumeItems(int response, String message, boolean isSuccess);

    public static void AntiFraud(final Activity activity, final String storeType, final String gameCode, final String platformId, final String platformCode)
    {
        ms_context = activity;
        Log.e(TAG, "ZalvovanSIAP.AntiFraud : " + storeType + ", " + gameCode + ", " + platformId + ", " + platformCode);
        _RunOnUiThread(new Runnable()
        {
            public void run()
            {
                TransactionData transactionData = new TransactionData(storeType, gameCode, platformId, platformCode);
                IAP.antiFraud(activity, transactionData, new OnFraudListener()
                {
                    public void onFraud(IAPResult result)
                    {
                        // The response and message are printed to standard output and then passed
                        // unchanged to native code.
                        System.out.println("AntiFraud onFraud: " + result.getResponse());
                        System.out.println("AntiFraud message: " + result.getMessage());
                        OnAntiFraud(result.getResponse(), result.getMessage());
                    }
                });
            }
        });
    }

    public static native void OnAntiFraud(int response, String message);

    public ZalvovanSIAP() {}
}
