package cn.ralvitor.ecalendar.tools.life.ad;

import android.content.Context;

import cn.ralvitor.ecalendar.common.SettingsManager2;

/**
 * Shows an ad of a place at most once in a period: canShow is true when the ad was not shown
 * there within the period, and then counts it as shown now.
 */
public class AdShowLimiter {

    public static boolean canShow(Context context, String adItemId, String place, long periodMillis) {
        SettingsManager2 prefs = SettingsManager2.getInstance(context);
        String key = "ad_shown_" + place + "_" + adItemId;
        long now = System.currentTimeMillis();
        long last = Long.parseLong(prefs.getString(key, "0"));
        if (now - last < periodMillis) {
            return false;
        }
        prefs.putString(key, String.valueOf(now));
        return true;
    }
}
