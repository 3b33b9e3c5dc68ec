/*
 * Answers two Google Play questions for native code without blocking the caller. Each public
 * method fetches the current GameActivity into a shared static field, posts its check to that
 * activity's UI thread, and reports a boolean through a matching native callback. The installer
 * check compares the package manager's installer name against two store package names. The
 * presence check probes one store package and falls back to the other. No exception escapes either
 * check; failures are reported as false.
 */
package com.bravodor;

import android.util.Log;

import com.epicgames.ue4.GameActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExtraUtils
{
    /*
     * Check installed from Google Play
     */
    private static GameActivity ms_activity;

    public static void isInstalledFromGooglePlayStore()
    {
        // The activity goes into a static field so the posted runnable can reach it; both methods
        // overwrite it on every call.
        ms_activity = GameActivity.Get();
        ms_activity.runOnUiThread(
                new Runnable() {
            public void run() {
                try {
                    List<String> validInstallers = new ArrayList<String>(Arrays.asList("com.android.vending", "com.google.market"));
                    // getInstallerPackageName returns null when the installer is not known, so the
                    // null check below reports that case as false.
                    String installer = ms_activity.getPackageManager().getInstallerPackageName(ms_activity.getPackageName());

                    if (installer != null && validInstallers.contains(installer))
                    {
                        OnResultisInstalledFromGooglePlayStore(true);
                    }
                    else
                    {
                        OnResultisInstalledFromGooglePlayStore(false);
                    }
                } catch (Exception exception) {
                    Log.e("NEO", "Exception 00721");
                    OnResultisInstalledFromGooglePlayStore(false);
                }
            }
        });
    }

    public static native void OnResultisInstalledFromGooglePlayStore(boolean installed);

    /*
     * Check whether Google Play Store is installed
     */
    public static void isGooglePlayStoreInstalled() {
        ms_activity = GameActivity.Get();
        ms_activity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is
                            // absent, so reaching the next line means it is installed.
                            ms_activity.getPackageManager().getPackageInfo("com.android.vending", 0);
                            OnResultisGooglePlayStoreInstalled(true);
                        } catch (Exception exception) {
                            Log.e("NEO", "Exception 00722");
                            // The second store package name is tried before false is reported.
                            try {
                                ms_activity.getPackageManager().getPackageInfo("com.google.market", 0);
                                OnResultisGooglePlayStoreInstalled(true);
                            } catch (Exception exception2) {
                                Log.e("NEO", "Exception 00721");
                                OnResultisGooglePlayStoreInstalled(false);
                            }
                        }
                    }
                });
    }
    public static native void OnResultisGooglePlayStoreInstalled(boolean isInstalled);
}
