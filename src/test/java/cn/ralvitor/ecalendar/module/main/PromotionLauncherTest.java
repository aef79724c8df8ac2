package cn.ralvitor.ecalendar.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.main.component.promotion.PromotionLauncher;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * A3: the welfare store opens from a screen for the account's device id; a context without a
 * screen, or no device id, opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionLauncherTest {
    private LocalServer server;
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().start(LocalServer.configuredPort());
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", true);
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theStoreOpensForTheDeviceIdFromAScreenOnly() {
        Activity activity = driver.top();
        PromotionLauncher.launchFls(activity);
        assertNull(shadowOf(driver.app()).peekNextStartedActivity());

        driver.app().getSharedPreferences("sync_account", Context.MODE_PRIVATE).edit()
                .putString("device_id", "dev42").commit();
        PromotionLauncher.launchFls(driver.app());
        assertNull(shadowOf(driver.app()).peekNextStartedActivity());

        // A wrapper of the screen leads to it.
        PromotionLauncher.launchFls(new ContextWrapper(activity));
        Intent store = shadowOf(driver.app()).getNextStartedActivity();
        assertEquals("com.sylavex.cooperativestorelib.main.WebviewActivity", store.getComponent().getClassName());
        assertTrue(store.getStringExtra("url"), store.getStringExtra("url").endsWith("deviceId=dev42"));
    }
}
