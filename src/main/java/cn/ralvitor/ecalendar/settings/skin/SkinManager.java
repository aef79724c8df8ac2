package cn.ralvitor.ecalendar.settings.skin;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;

import java.io.File;

import org.json.JSONObject;

/**
 * The applied skin, its theme colour and the server's skin switches, kept in preferences. A skin's
 * files live in files/skin/&lt;skin name&gt;/.
 */
public class SkinManager {
    static final String PREFS_NAME = "skin_prefs";
    static final String KEY_SKIN_NAME = "skin_name";
    static final String KEY_THEME_COLOR = "skin_theme_color";
    private static final String KEY_SWITCH_CONFIG = "theme_switch";
    private static final String DEFAULT_SKIN = "bg_default";

    static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getDefaultSkin() {
        return DEFAULT_SKIN;
    }

    /**
     * Stores the skin. The default skin has no colour of its own, so the stored colour is dropped.
     * With refresh the theme values are applied again at once.
     */
    public static void applySkin(String skinName, boolean refresh) {
        Context context = ApplicationManager.appContext;
        SharedPreferences.Editor editor = getPrefs(context).edit().putString(KEY_SKIN_NAME, skinName);
        if (DEFAULT_SKIN.equals(skinName)) {
            editor.remove(KEY_THEME_COLOR);
        }
        editor.apply();
        if (refresh) {
            SkinInitializer.init(context);
        }
    }

    /**
     * Stores the "theme_switch" object of the tab config; null clears it.
     */
    public static void setSwitchConfig(JSONObject config) {
        SharedPreferences.Editor editor = getPrefs(ApplicationManager.appContext).edit();
        if (config == null) {
            editor.remove(KEY_SWITCH_CONFIG);
        } else {
            editor.putString(KEY_SWITCH_CONFIG, config.toString());
        }
        editor.apply();
    }

    /**
     * Path of the named file of the current skin, or "" when the skin has no such file.
     */
    public static String getSkinImagePath(Context context, String fileName) {
        String skinName = SettingsManager.getInstance(context).getSkinName();
        File file = new File(new File(getSkinDir(context), skinName), fileName);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    public static String getSkinFilePath(Context context, String fileName) {
        return getSkinImagePath(context, fileName);
    }

    static File getSkinDir(Context context) {
        return new File(context.getFilesDir(), "skin");
    }
}
