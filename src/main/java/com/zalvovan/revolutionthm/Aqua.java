/*
 * Lets native code run a callback on the activity's UI thread: the handle passed to RunOnUiThread
 * is given back unchanged to the native OnRun there.
 */
package com.zalvovan.revolutionthm;

import android.app.Activity;
import android.content.Context;

public class Aqua {

    // Runs the native callback on the activity's UI thread
    public static void RunOnUiThread(Context context, final long runnable)
    {
        Activity activity = (Activity)context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnRun(runnable);
            }
        });
    }

    public static native void OnRun(long runnable);
}
