/*
 * Reports the app's distribution channel, its version and facts about the device. The channel is
 * read from the application meta-data on the first getChannel call and kept in a static field, so
 * every later call returns that value whatever context it is given. Instance methods use the
 * context kept at construction. Lookups that fail print the exception and return "", 0 or null
 * instead of throwing.
 */
package cn.ralvitor.ecalendar.common.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * Channel, version and device facts. The channel is the manifest meta-data "UMENG_CHANNEL"
 * ("default" when it is missing).
 */
public class ChannelHelper {
    /**
     * Shared by all instances; it is set by the first getChannel call and never read again from
     * the meta-data.
     */
    private static String sChannel;
    private final Context mContext;

    public ChannelHelper(Context context) {
        // Prefers the application context, so the helper does not keep an activity alive; it falls
        // back to the given context when there is none.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getChannel(Context context) {
        if (sChannel == null) {
            String channel = getMetaData(context, "UMENG_CHANNEL");
            // getMetaData gives "" for a missing key, so a missing or empty channel becomes
            // "default".
            sChannel = channel.length() > 0 ? channel : "default";
        }
        return sChannel;
    }

    /**
     * The application meta-data value for the key as a string; "" when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares none. A value may be a number rather
            // than text, so String.valueOf turns it into a string, e.g. 100 becomes "100".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Name of the SIM operator, "" when there is none.
     */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimOperatorName() != null) {
                return tm.getSimOperatorName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getMobile() {
        return Build.MODEL;
    }

    public static String getPhoneModel() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getChannel() {
        return getChannel(mContext);
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getClientVersion() {
        return getVersionName();
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flags 0 ask only for the basic package fields. A failed lookup returns null, which
            // getVersionCode turns into 0 and getVersionName turns into "".
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
