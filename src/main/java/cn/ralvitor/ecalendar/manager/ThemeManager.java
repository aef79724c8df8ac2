package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * Switches the app's theme colour.
 */
public class ThemeManager {
    private static ThemeManager sInstance;
    private final Context mContext;

    private ThemeManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ThemeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ThemeManager(context);
        }
        return sInstance;
    }

    /**
     * Goes back to the default theme, for a user who does not want the offered one.
     */
    public void resetTheme() {
        SettingsManager.getInstance(mContext).setTheme("", "");
        ApplicationManager.getInstance().applyTheme(null, null);
    }
}
