package cn.ralvitor.ecalendar.remind;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.charging.ChargeSettingActivity;
import cn.ralvitor.ecalendar.charging.ChargingActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.weather.WeatherFixtures;

/**
 * The lock-screen pages: the charging screen when charging begins, and the day page (TodayListView)
 * of the daily reminder with the user's city and the fortune tip.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest extends ServedApp {
    @Test
    public void chargingOpensTheChargingScreenUntilItIsTurnedOff() {
        driver.launch(null);
        driver.tap("tv_ok");
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        driver.broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Activity charging = driver.top();
        assertTrue(charging instanceof ChargingActivity);
        assertTrue(driver.texts().contains("上滑解锁"));

        // turned off in its settings (after the confirmation), charging opens nothing more
        driver.tap("setting_view");
        assertTrue(driver.top() instanceof ChargeSettingActivity);
        driver.tap("ll_charging_protection");
        driver.tap("common_dialog_positive");
        driver.tap("btn_back");
        driver.broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertSame(charging, driver.top());
    }

    @Test
    public void dayPageShowsTheWeatherOfTheUsersCityAndTheFortuneTip() throws Exception {
        WeatherFixtures.serve(server);
        SettingsManager.getInstance(driver.app()).setCity("101010100", "北京");
        // a tip index that the tip lists don't have: the default tip
        SettingsManager2.getInstance(driver.app()).putInt("fortune_card_index", 9);
        driver.start(new Intent(driver.app(), DailyRemindActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("北京")));
        assertFalse(driver.texts().contains("点击添加城市，查看当地天气"));
        assertTrue(driver.texts().contains("完善资料，查看今日运势\n每日运势，精准测算"));
    }
}
