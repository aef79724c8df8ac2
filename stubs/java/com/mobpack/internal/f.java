package com.mobpack.internal;

import android.util.Log;

/**
 * Stand-in for the ad SDK's (mobpack) log helper, as the app's FileProvider calls it.
 */
public class f {
    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
