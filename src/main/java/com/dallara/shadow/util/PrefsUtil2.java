/*
 * Static access to one private SharedPreferences file. It is opened on first use from the
 * application context and cached in a static field, so later calls ignore the Context passed in.
 * Writes use apply: they return before the value reaches disk, while reads see the new value at
 * once.
 */
package com.dallara.shadow.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil2 {

    public static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("xm_adv_log_sp", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putString2(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getString3(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return getPrefs(context).getLong(key, def);
    }

    public static int getInt(Context context, String key, int def) {
        return getPrefs(context).getInt(key, def);
    }

}
