/*
 * Gathers the app version, channel, OS and device facts into one JSON object when init() runs, and
 * getCommonJSONData() hands that object out as text. init() has to run before the facts are read,
 * and the screen size is whatever AppConstants holds at that moment.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONObject;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.channel.ChannelHelper;

/**
 * Builds once per start the app and device facts that ad requests carry.
 */
public class ConfigManager {

    /**
     * Starts as an empty object, so a read before init() gives "{}".
     */
    private static JSONObject sCommonData = new JSONObject();

    public static void init() {
        Context context = ApplicationManager.appContext;
        JSONObject data = new JSONObject();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            data.put("app_version", info.versionName);
            data.put("app_version_code", info.versionCode);
            data.put("channel", ChannelHelper.getChannel(context));
            data.put("os", "android");
            data.put("os_version", Build.VERSION.RELEASE);
            data.put("brand", Build.BRAND);
            data.put("model", Build.MODEL);
            data.put("screen_width", AppConstants.screenWidth);
            data.put("screen_height", AppConstants.screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The finished object replaces the old one in a single assignment, so a reader sees either
        // the old object or the new one.
        sCommonData = data;
    }

    /**
     * The facts as JSON text.
     */
    public static String getCommonJSONData() {
        return sCommonData.toString();
    }
}
