/*
 * Connects native game code to the rewarded-video ad SDK. Initialize registers a listener and
 * starts the SDK on a background thread. Only after that succeeds do the pause and resume hooks,
 * the availability check and PlayVideoAD call the SDK. All state is static and shared, and the
 * stored activity is used both for SDK calls and for posting work to its UI thread. A show attempt
 * reports back through OnVideoADResult: true when a reward callback arrived before the ad closed,
 * and false when the ad closed without one, failed to show, or no video was available.
 */
package com.zalvovan.revolutionthm;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class AD {

    /**
     * Volatile because it is set on the AsyncTask thread and read on others; it stays false until
     * SDK init returns without throwing.
     */
    private static volatile boolean ms_Initialized = false;

    /**
     * Activity cast from the context given to Initialize; while null, _RunOnUiThread drops its
     * runnable.
     */
    private static Activity ms_context = null;
    private static String TAG = "IRONSOURCE-AD";
    /**
     * Reward placement from the latest reward callback; it is cleared after each close, so the
     * next show starts out unrewarded.
     */
    private static Placement ms_placement = null;

    private static void _RunOnUiThread(Runnable runnable)
    {
        if (ms_context != null)
        {
            ms_context.runOnUiThread(runnable);
        }
    }

    /**
     * Implemented in native code; receives the outcome of each show attempt.
     */
    public static native void OnVideoADResult(boolean isRewarded);

    /**
     * The context must be an Activity because it is cast; setup runs on a background thread, so
     * this returns before the SDK is ready.
     */
    public static void Initialize(Context context, String _appKey, String _userId)
    {
        if (ms_Initialized == true)
            return;

        Log.e(TAG, "Initialization's start.");

        if (context == null)
        {
            Log.e(TAG, "AD Initialize falied. Context as param is null.");
            return;
        }
        ms_context = (Activity)context;

        final String appKey = _appKey;

        AsyncTask.execute(new Runnable() {
            @Override
            public void run()
            {
                // The listener is registered before init in the same runnable, so it is in place
                // by the time the SDK starts.
                IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                    @Override
                    public void onRewardedVideoAdOpened() {
                        Log.e(TAG, "onRewardedVideoAdOpened");
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        Log.e(TAG, "onRewardedVideoAdClosed");
                        // True only if onRewardedVideoAdRewarded ran since the last close; for
                        // example, closing an ad before the reward callback yields false.
                        OnVideoADResult(ms_placement != null);
                        ms_placement = null;
                    }

                    @Override
                    public void onRewardedVideoAvailabilityChanged(boolean b) {
                        Log.e(TAG, "onRewardedVideoAvailabilityChanged");
                    }

                    @Override
                    public void onRewardedVideoAdStarted() {
                        Log.e(TAG, "onRewardedVideoAdStarted");
                    }

                    @Override
                    public void onRewardedVideoAdEnded() {
                        Log.e(TAG, "onRewardedVideoAdEnded");
                    }

                    @Override
                    public void onRewardedVideoAdRewarded(Placement placement) {
                        Log.e(TAG, "onRewardedVideoAdRewarded " + placement);
                        // Stored rather than reported, so native code hears the result once, when
                        // the ad closes.
                        ms_placement = placement;
                    }

                    @Override
                    public void onRewardedVideoAdShowFailed(IronSourceError error) {
                        // A failed show answers unrewarded, so native code is not left waiting.
                        Log.e(TAG, "onRewardedVideoAdShowFailed");
                        OnVideoADResult(false);
                    }

                    @Override
                    public void onRewardedVideoAdClicked(Placement placement) {
                        Log.e(TAG, "onRewardedVideoAdClicked");
                    }
                });

                try
                {
                    // If init or the integration check throws, the flag stays false and every
                    // guarded method here does nothing.
                    IronSource.init(ms_context, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
                    IntegrationHelper.validateIntegration(ms_context);
                    Log.e(TAG, "Initialization's done.");
                    // Set last, so other threads see it only once init has returned.
                    ms_Initialized = true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void OnPause()
    {
        if (ms_Initialized == true)
        {
            Log.e(TAG, "OnPause");
            IronSource.onPause(ms_context);
        }
    }

    public static void OnResume()
    {
        if (ms_Initialized == true)
        {
            Log.e(TAG, "OnResume");
            IronSource.onResume(ms_context);
        }
    }

    /**
     * Before a successful init this does nothing at all, so native code receives no result for the
     * call.
     */
    public static void PlayVideoAD(String _placementName)
    {
        // If no video is available when the UI runnable runs, nothing is shown and the result is
        // false at once.
        if (ms_Initialized == true)
        {
            Log.e(TAG, "PlayVideoAD");

            final String inPlacementName = _placementName;

            _RunOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Availability is checked when the UI runnable runs, not when PlayVideoAD was
                    // called.
                    if (IronSource.isRewardedVideoAvailable())
                    {
                        Log.e(TAG, "showRewardedVideo" + inPlacementName);
                        IronSource.showRewardedVideo(inPlacementName);
                    }
                    else
                    {
                        OnVideoADResult(false);
                    }
                }
            });
        }
    }

    /**
     * Returns false before init instead of calling the SDK.
     */
    public static boolean IsRewardedVideoAvailable()
    {
        if (ms_Initialized == false)
            return false;

        Log.e(TAG, "isRewardedVideoAvailable");
        return IronSource.isRewardedVideoAvailable();
    }
}
