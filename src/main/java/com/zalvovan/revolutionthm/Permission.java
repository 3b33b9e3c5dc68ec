/*
 * Bridges Android runtime permission checks to native code. Each public query fetches the current
 * GameActivity, stores it in ms_activity and runs its work on the UI thread. Results come back
 * through a matching native callback rather than a return value, so callers must wait for that
 * callback. The Request overloads either prompt under REQUEST_CODE or report success at once when
 * no prompt is needed. CheckAllGranted reduces a grant result array to a single boolean.
 */
package com.zalvovan.revolutionthm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.epicgames.ue4.GameActivity;

import java.util.ArrayList;
import java.util.List;

public class Permission {
    /**
     * Reassigned at the start of every public query; the posted Runnables read this field when
     * they execute rather than holding their own copy.
     */
    private static GameActivity ms_activity = null;

    /**
     * Android returns the outcome of requestPermissions to the activity tagged with this code, so
     * any handler for that outcome must match it.
     */
    public static final int REQUEST_CODE = 6000;

    /**
     * Request API
     * @param context
     */
    public static void Request(Context context)
    {
        ms_activity = GameActivity.Get();

        ms_activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                List<String> applyPermissionList = new ArrayList<String>();

                android.util.Log.e("NEO", "Permission.Request, " + applyPermissionList.toString());

                // With entries present, all of them are requested in one system prompt; with none,
                // success is reported immediately without showing a prompt.
                if(applyPermissionList.size() > 0) {

                    String[] sArrays = applyPermissionList.toArray(new String[applyPermissionList.size()]);
                    ActivityCompat.requestPermissions(ms_activity, sArrays, REQUEST_CODE);
                } else {
                    OnResult(true);
                }
            }
        });


    }


    /**
     * Within this class it is only called with true, when no prompt is needed.
     */
    public static native void OnResult(boolean success);


    /**
     * Request API
     * @param context
     */
    public static void Request(Context context, final String applyPermission)
    {
        ms_activity = GameActivity.Get();

        ms_activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Prompts only for a permission not yet granted; one already granted goes straight
                // to OnResult(true) with no dialog.
                if(ActivityCompat.checkSelfPermission(ms_activity, applyPermission) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(ms_activity, new String[] { applyPermission }, REQUEST_CODE);

                } else {
                    OnResult(true);
                }


            }
        });


    }

    public static void IsAboveMarshmallow()
    {
        ms_activity = GameActivity.Get();

        ms_activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Starts false so devices below API 23 report false.
                boolean bCheck = false;

                // Marshmallow is the first level with runtime permission prompts.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    bCheck = true;
                }

                OnIsAboveMarshmallow(bCheck);
            }
        });

    }


    public static native void OnIsAboveMarshmallow(boolean check);


    /**
     *
     * @param applyPermission
     */
    public static void IsPermissionGranted(final String applyPermission)
    {
        ms_activity = GameActivity.Get();

        ms_activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                boolean bGranted = false;

                // Checked on each call, since the user can revoke a permission in settings at any
                // time.
                if(ActivityCompat.checkSelfPermission(ms_activity, applyPermission) == PackageManager.PERMISSION_GRANTED) {
                    bGranted = true;
                }

                OnIsPermissionGranted(bGranted);
            }
        });

    }


    public static native void OnIsPermissionGranted(boolean granted);


    /**
     *
     * @param applyPermission
     */
    public static void ShouldShowRequestPermissionRationale(final String applyPermission)
    {
        ms_activity = GameActivity.Get();

        ms_activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Android returns true only after an earlier denial without "don't ask again"; it
                // returns false when the permission was never requested or when asking is blocked.
                OnShouldShowRequestPermissionRationale(ActivityCompat.shouldShowRequestPermissionRationale(ms_activity, applyPermission));

            }
        });

    }


    public static native void OnShouldShowRequestPermissionRationale(boolean show);


    /**
     *
     * @param grantResults
     * @return
     */
    public static boolean CheckAllGranted(int[] grantResults)
    {
        // An empty array means the prompt was cancelled, so it returns false.
        for(int i = 0; i < grantResults.length; i++) {
            // The first entry that is not granted ends the loop, so {GRANTED, DENIED} returns
            // false.
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // Reached only when every entry was granted, so the answer depends on whether any entries
        // existed at all.
        return grantResults.length > 0;
    }
}
