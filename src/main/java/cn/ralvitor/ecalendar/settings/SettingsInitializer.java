package cn.ralvitor.ecalendar.settings;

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
     * A fresh install starts on the default skin.
     */
    public void initDefaults() {
        SkinManager.applySkin(SkinManager.getDefaultSkin(), false);
    }
}
