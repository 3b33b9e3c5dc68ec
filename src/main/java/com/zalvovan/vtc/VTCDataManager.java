/*
 * Stores the plug-in version string in a private SharedPreferences file, so callers can tell when
 * the saved value differs from the running one.
 */
package com.zalvovan.vtc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class VTCDataManager {

    public static final String SETTING_FILENAME = "ZalvovanS.VTC";
    private static SharedPreferences preferences;
    public static final String KEY_VERSION = "ZalvovanS.VTCVersion";

    /**
     * Opens the preferences file once and caches it in the static field; any context passed later
     * is used only for a null check.
     */
    public static void createPreference(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(SETTING_FILENAME, Context.MODE_PRIVATE);
        }
    }

    public static void setVersion(Context context, String version) {
        if (context != null) {
            createPreference(context);

            SharedPreferences.Editor editor = preferences.edit();
            // A null or empty version removes the key.
            if (TextUtils.isEmpty(version)) {
                editor.remove(KEY_VERSION);
            } else {
                editor.putString(KEY_VERSION, version);
            }
            editor.commit();
        }
    }

    public static String getVersion(Context context) {
        if (context != null) {
            createPreference(context);
            // Falls back to "1.0.0" when no version has been saved yet.
            return preferences.getString(KEY_VERSION, "1.0.0");
        }
        return null;
    }

}
