/*
 * Launches the app to MainActivity, then calls PromotionLauncher.launchFls with three kinds of
 * context and inspects the intents recorded by the Robolectric application shadow. Only the call
 * made with a device id stored in the sync_account preferences, from a context that leads to an
 * activity, starts the store.
 */
package cn.ralvitor.ecalendar.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.module.main.component.promotion.PromotionLauncher;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;

/**
 * A3: the welfare store opens from a screen for the account's device id; a context without a
 * screen, or no device id, opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionLauncherTest extends AgreedServedApp {
    @Before
    public void setUp() throws Exception {
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
    }

    @Test
    public void theStoreOpensForTheDeviceIdFromAScreenOnly() {
        Activity activity = driver.top();
        // No device id is stored yet, so even the activity itself starts nothing.
        PromotionLauncher.launchFls(activity);
        assertNull(shadowOf(driver.app()).peekNextStartedActivity());

        driver.app().getSharedPreferences("sync_account", Context.MODE_PRIVATE).edit()
                .putString("device_id", "dev42").commit();
        // With the id stored, the bare application context still starts nothing.
        PromotionLauncher.launchFls(driver.app());
        assertNull(shadowOf(driver.app()).peekNextStartedActivity());

        // A wrapper of the screen leads to it.
        PromotionLauncher.launchFls(new ContextWrapper(activity));
        // The checks above used peek, so nothing was consumed; get takes the store intent off the
        // queue.
        Intent store = shadowOf(driver.app()).getNextStartedActivity();
        assertEquals("com.sylavex.cooperativestorelib.main.WebviewActivity", store.getComponent().getClassName());
        // The URL is passed as the assertion message so a failure shows it. The URL must end with
        // the stored id as the deviceId value.
        assertTrue(store.getStringExtra("url"), store.getStringExtra("url").endsWith("deviceId=dev42"));
    }
}
