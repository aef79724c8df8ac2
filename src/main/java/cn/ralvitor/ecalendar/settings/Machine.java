package cn.ralvitor.ecalendar.settings;

import android.os.Build;
import android.provider.Settings;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/**
 * The two halves of the device id shown (hashed) in About's info dialog: the system's Android id
 * and the device model.
 */
public class Machine {

    public static String getDeviceIdHead() {
        String id = Settings.Secure.getString(ApplicationManager.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceIdTail() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
