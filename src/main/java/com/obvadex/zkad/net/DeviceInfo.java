/*
 * Static readers of device and app values, each made to return an empty or zero value rather than
 * throw, so a request can be built on any device. The private helpers share the work: telephony
 * gives the phone service, packageInfo gives the app's package record, and nonNull turns missing
 * values into "". Only getUuid keeps state, storing a new id in the SDK's preferences and, with
 * write permission, in a file on storage.
 */
package com.obvadex.zkad.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * What an ad request tells of the device and the app. Identifiers that the system keeps from apps
 * (IMEI, IMSI, MAC) are "" when they can't be read.
 */
public class DeviceInfo {

    /**
     * Returns the first IPv4 address that is not loopback, in the order the system lists
     * interfaces; IPv6 addresses are skipped and context is not used.
     */
    public static String getIp(Context context) {
        try {
            // When the system lists no interfaces, Collections.list fails on null and the catch
            // returns "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable e) {
            ZkLog.logWarning("no ip: " + e.getMessage());
        }
        return "";
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    /**
     * Without phone state permission, getDeviceId throws SecurityException, which the catch turns
     * into "".
     */
    @SuppressWarnings("MissingPermission")
    public static String getImei(Context context) {
        try {
            return nonNull(telephony(context).getDeviceId());
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    public static String getImsi(Context context) {
        try {
            return nonNull(telephony(context).getSubscriberId());
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * ANDROID_ID may come back null, which becomes "".
     */
    public static String getAndroidId(Context context) {
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * The SDK's own device id: the one kept on storage or in its preferences, else a new one that
     * is kept in both.
     */
    public static String getUuid(Context context) {
        // An id found by StorageUtil is returned as is; only a new one is written out.
        String id = StorageUtil.getUuid(context);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PreferenceCache.getInstance().putString("MyUUID", id);
            // Without write permission, the new id is kept in preferences only.
            if (StorageUtil.hasWriteStoragePermission(context)) {
                StorageUtil.writeUuidFile(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".DNUUID", id);
            }
        }
        return id;
    }

    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two uppercase hex digits, joined by colons: bytes 0x0A and 0xAC
            // give "0A:AC".
            for (byte b : mac) {
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The SIM's operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or another.
     */
    public static String getCarrier(Context context) {
        // Stays "" when the operator can't be read, which the switch maps to "0".
        String operator = "";
        try {
            operator = nonNull(telephony(context).getSimOperator());
        } catch (Throwable e) {
            ZkLog.logWarning("no operator: " + e.getMessage());
        }
        // The operator is MCC plus MNC, so "46011" gives "3"; nonNull keeps null out, since a
        // String switch on null throws.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return "1";
            case "46001":
            case "46006":
            case "46009":
                return "2";
            case "46003":
            case "46005":
            case "46011":
                return "3";
            default:
                return "0";
        }
    }

    /**
     * 0 unknown or none, 1 ethernet, 2 Wi-Fi, 3 mobile.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No service, no active network or one not connected all give 0; other network types, such
        // as Bluetooth, also give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            default:
                return 0;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : nonNull(info.versionName);
    }

    public static String getAppName(Context context) {
        // loadLabel gives a CharSequence, which is turned into text here.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getBundleId(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's versionCode as text, or "" when its package can't be read.
     */
    public static String getSdkVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * Returns null on any failure; both callers map that to "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            return null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
