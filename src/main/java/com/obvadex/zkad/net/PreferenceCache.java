/*
 * Wraps one private SharedPreferences file in a lazily created singleton, and init(Context) must
 * run first to bind the file and one shared editor. Every write goes through commit, so it is
 * stored synchronously before the call returns. Every reader returns a default when anything
 * throws, including the null preferences left when init has not run.
 */
package com.obvadex.zkad.net;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceCache {

    public static PreferenceCache instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public static PreferenceCache getInstance() {
        if (instance == null) {
            instance = new PreferenceCache();
        }
        return instance;
    }

    /**
     * Committed here, so the removal is written at once.
     */
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void putInt(String key, int v) {
        editor.putInt(key, v);
        editor.commit();
    }

    public void putString(String key, String v) {
        editor.putString(key, v);
        editor.commit();
    }

    public void putStringNow(String key, String v) {
        editor.putString(key, v);
        editor.commit();
    }
    public void putStringAndCommit(String key, String v) {
        editor.putString(key, v);
        editor.commit();
    }

    /**
     * Returns "0" when the key is missing or the read throws, for example when the stored value is
     * not a String.
     */
    public String getStringOrZero(String key) {
        try {
            return preferences.getString(key, "0");
        } catch (Throwable t) {
            return "0";
        }
    }

    public String getStringOrEmpty(String key) {
        try {
            return preferences.getString(key, "");
        } catch (Throwable t) {
            return "";
        }
    }

    public String getString2(String key) {
        try {
            return preferences.getString(key, "");
        } catch (Throwable t) {
            return "";
        }
    }

    public int getInt(String key, int defaultv) {
        try {
            return preferences.getInt(key, defaultv);
        } catch (Throwable t) {
            // Unlike the String readers, this one prints the failure before returning the caller's
            // default.
            t.printStackTrace();
            return defaultv;
        }
    }

    public void init(Context context) {
        // The application context is used for lookup, and the editor is created once and reused by
        // every write.
        preferences = context.getApplicationContext().getSharedPreferences("obvadex_cache", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
