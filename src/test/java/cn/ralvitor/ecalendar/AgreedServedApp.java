package cn.ralvitor.ecalendar;

import org.junit.Before;

import cn.ralvitor.ecalendar.common.SettingsManager2;

/** A ServedApp whose user agreed to the privacy terms at an earlier start, so no start asks again. */
public abstract class AgreedServedApp extends ServedApp {
    @Before
    public void agreeToPrivacyTerms() {
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", true);
    }
}
