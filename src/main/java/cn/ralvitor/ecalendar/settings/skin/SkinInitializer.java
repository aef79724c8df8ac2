package cn.ralvitor.ecalendar.settings.skin;

import android.content.Context;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;

/**
 * Applies the theme colour stored for the current skin, if it has one, to the app-wide theme
 * values. Skins without a colour get the theme's own colours back.
 */
public class SkinInitializer {

    public static void init(Context context) {
        int color = SkinManager.getPrefs(context).getInt(SkinManager.KEY_THEME_COLOR, 0);
        if (color != 0) {
            AppConstants.themeColor = color;
            AppConstants.accentColor = color;
        } else {
            ApplicationManager.getInstance().applyTheme(null, null);
        }
    }
}
