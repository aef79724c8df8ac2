package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.settings.skin.SkinManager;

/**
 * First-run settings of a fresh install.
 */
public class SettingsInitializer {
    private static SettingsInitializer instance;

    public static synchronized SettingsInitializer getInstance() {
        if (instance == null) {
            instance = new SettingsInitializer();
        }
        return instance;
    }

    private SettingsInitializer() {
    }

    /**
     * Stores a setting that the user made before signing in ("huangli" the almanac profile).
     */
    public void saveSetting(String key, String value) {
        SettingsManager2.getInstance(ApplicationManager.appContext).putString("setting_" + key, value);
    }

    /**
     * A fresh install starts on the default skin.
     */
    public void initDefaults() {
        SkinManager.applySkin(SkinManager.getDefaultSkin(), false);
    }
}
