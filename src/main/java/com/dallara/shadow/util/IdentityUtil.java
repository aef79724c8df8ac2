/*
 * Reads and stores two device identifiers in PrefsUtil2, and values set by the host take priority
 * over what the system reports.
 */
package com.dallara.shadow.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Android ID 与 MAC 地址；宿主可以给出自己的值
 */
public class IdentityUtil {

    public static String getAndroidId(Context context) {
        String id = PrefsUtil2.getString3(context, "xm_android_id", null);
        // An empty stored value counts as unset, so the system Android ID is read instead.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Apps cannot read the hardware address: it is the host's value, else empty.
     */
    public static String getMacAddress(Context context) {
        return PrefsUtil2.getString3(context, "xm_mac_address", "");
    }

    public static void setAndroidId(Context context, String androidId) {
        PrefsUtil2.putString2(context, "xm_android_id", androidId);
    }

    public static void setMacAddress(Context context, String mac) {
        PrefsUtil2.putString2(context, "xm_mac_address", mac);
    }

}
