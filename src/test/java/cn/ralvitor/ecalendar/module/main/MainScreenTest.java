/*
 * Robolectric tests on the parts of MainActivity beside its tabs, run on the AgreedServedApp base.
 * The base supplies the driver that launches the app and the local server that answers its
 * requests. Each test sets the notification permission through the shadowed NotificationManager
 * before launching, since the prompt depends on it. It then polls until MainActivity reaches the
 * top before looking at any view.
 */
package cn.ralvitor.ecalendar.module.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;

/**
 * What MainActivity shows beside its tabs: the notification prompt and the tab config.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AgreedServedApp {
    /**
     * Sets the notifications-enabled state that the Robolectric shadow of the system
     * NotificationManager reports. It is called before launch so the main screen reads the wanted
     * value when it starts.
     */
    private void notificationsEnabled(boolean enabled) {
        NotificationManager manager = (NotificationManager) driver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(enabled);
    }

    @Test
    public void firstRunWithNotificationsOffAsksToTurnThemOn() {
        notificationsEnabled(false);
        driver.launch(null);
        // Launching is asynchronous, so the test polls for MainActivity before searching for the
        // prompt.
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        assertNotNull(driver.find("dailog_open_notice_tv"));
        driver.tap("dailog_open_notice_close");
        assertNull(driver.find("dailog_open_notice_tv"));
        driver.tap("dailog_open_notice_hint_i_know_tv");
        assertNull(driver.find("dailog_open_notice_hint_i_know_tv"));
        // Dismissing the prompt clears the first-launch flag, which is what keeps the second
        // launch below from asking again.
        assertFalse(SettingsManager2.getInstance(driver.app()).isFirstLaunch());

        // Only the first run of a version asks.
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        assertNull(driver.find("dailog_open_notice_tv"));
    }

    @Test
    public void notificationsOnAskNothing() {
        notificationsEnabled(true);
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        assertNull(driver.find("dailog_open_notice_tv"));
    }

    @Test
    public void cachedTabConfigIsReadByTheMainScreen() {
        // The served config turns gy_login on, and the test expects it to be stored as ct_login =
        // 1 in the ECalendarUserData preferences.
        server.serve("/tab/config", "{\"status\":1000,\"data\":{\"gy_login\":{\"is_open\":1}}}");
        notificationsEnabled(true);
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        // The first start caches the config while MainActivity comes up; the next start reads it.
        driver.waitMs(500);
        driver.launch(null);
        SharedPreferences prefs = driver.app().getSharedPreferences("ECalendarUserData", Context.MODE_PRIVATE);
        // Polls because the second start reads the cached config asynchronously. The default of 0
        // keeps the wait false until the value is written.
        assertTrue(driver.waitFor(() -> prefs.getInt("ct_login", 0) == 1));
    }
}
