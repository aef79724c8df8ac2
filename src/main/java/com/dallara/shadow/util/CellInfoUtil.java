/*
 * Reads device, screen and carrier facts through static methods: the network state comes from the
 * SDK's shared context, and everything else comes from the Context the caller passes. Most
 * identifier and network reads catch any exception and fall back to 0 or an empty string, so a
 * caller without the matching permission still gets a value.
 */
package com.dallara.shadow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.dallara.shadow.device.SdkContext;

import java.io.File;

/**
 * 设备、屏幕与运营商信息
 */
public class CellInfoUtil {

    /**
     * 0 none, 1 wifi, 2 mobile, 9 other.
     */
    public static int getNetworkType() {
        try {
            // The context comes from SdkContext, not from a parameter, so it must be set before
            // this call; if it is null, the exception is caught and the result is 0.
            ConnectivityManager cm = (ConnectivityManager) SdkContext.getInstance().getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, counts as none (0).
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // Any other connected type, such as ethernet, maps to 9.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 9;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    public static int getRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the result is 0, the same value as Surface.ROTATION_0.
        return wm == null ? 0 : wm.getDefaultDisplay().getRotation();
    }

    /**
     * Device identifiers need a permission the app may not hold: then they are empty.
     */
    public static String getSerial(Context context) {
        try {
            // Build.getSerial throws a SecurityException when the permission is missing, and the
            // catch turns that into an empty string.
            return Build.getSerial();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBuildSerial(Context context) {
        // The deprecated static field, read without any check; the context argument is not used.
        return Build.SERIAL;
    }

    public static String getImei(Context context) {
        try {
            return telephony(context).getImei();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCarrier(Context context) {
        try {
            return telephony(context).getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Boot time in milliseconds since the epoch.
     */
    public static String getBootTime(Context context) {
        // Wall-clock time minus the time since boot (elapsedRealtime counts deep sleep too) gives
        // the boot instant; for example, now at 1,000,000 ms with 400,000 ms elapsed gives
        // 600,000.
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    public static boolean isRooted(Context context) {
        // Root is reported when an su binary exists at any of three fixed paths; a missing file or
        // an unreadable folder just yields false.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

}
