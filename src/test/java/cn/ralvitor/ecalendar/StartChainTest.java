/*
 * Tests the start path from a launch through the consent dialog and splash to its target, against
 * ServedApp's local server. Consent is either given on the dialog or preset by agreeToPrivacy
 * through the is_show_permission setting. Finish codes and a page class in the launch extras
 * choose where the start ends. Other tests check how the tab config reply sets switches and the
 * cache table, and the exit prompt on MainActivity.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.settings.UserProtocolActivity;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;

/**
 * The start: launcher -> ECalendar -> LoadingView2 (privacy, permissions, splash) -> target.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest extends ServedApp {
    /**
     * Wraps a finish code in launch extras under LoadingView2's key.
     */
    private static Bundle code(int finishCode) {
        Bundle extras = new Bundle();
        extras.putInt(LoadingView2.startActivityWhenFinishKey, finishCode);
        return extras;
    }

    private void agreeToPrivacy() {
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", true);
    }

    @Test
    public void firstRunAsksForConsentThenEndsInMainActivity() {
        Activity splash = driver.launch(null);
        assertTrue(splash instanceof ECalendar);
        // The 300 ms wait gives the consent dialog time to show before its button is looked up.
        driver.waitMs(300);
        assertNotNull(driver.find("tv_ok"));
        driver.tap("tv_ok");
        assertTrue(SettingsManager2.getInstance(driver.app()).getBoolean("is_show_permission", false));
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitOnTheConsentDialogClosesTheApp() {
        driver.launch(null);
        driver.waitMs(300);
        driver.tap("tv_exit");
        // Exit leaves no activity on screen, and the consent flag stays unset.
        assertNull(driver.top());
        assertFalse(SettingsManager2.getInstance(driver.app()).getBoolean("is_show_permission", false));
    }

    @Test
    public void secondRunSkipsTheConsentDialog() {
        agreeToPrivacy();
        driver.launch(null);
        driver.waitMs(300);
        assertNull(driver.find("tv_ok"));
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
    }

    @Test
    public void finishCodesReachTheirTargets() {
        agreeToPrivacy();
        // Code -1 ends with nothing on screen, and code 3 opens AddCityActivity with
        // isFromWidgetChangeCity true. Code 7 opens the class stored under pageGoToKey, but falls
        // back to MainActivity when that value is a string rather than a class.
        driver.launch(code(-1));
        assertTrue(driver.waitFor(() -> driver.top() == null));

        driver.launch(code(3));
        assertTrue(driver.waitFor(() -> driver.top() instanceof AddCityActivity));
        assertTrue(driver.top().getIntent().getBooleanExtra("isFromWidgetChangeCity", false));

        Bundle page = code(7);
        page.putSerializable(LoadingView2.pageGoToKey, UserProtocolActivity.class);
        driver.launch(page);
        assertTrue(driver.waitFor(() -> driver.top() instanceof UserProtocolActivity));

        Bundle notAClass = code(7);
        notAClass.putString(LoadingView2.pageGoToKey, "nothing");
        driver.launch(notAClass);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
    }

    @Test
    public void tabConfigFromTheServerSetsTheSwitches() {
        server.serve("/tab/config", "{\"status\":1000,\"data\":{\"small_video\":{\"is_open\":1},"
                + "\"zhwnl_ads\":{\"is_open\":0},\"sy_login\":{\"is_open\":0}}}");
        agreeToPrivacy();
        driver.launch(null);
        SettingsManager2 prefs = SettingsManager2.getInstance(driver.app());
        // sy_login is the last of these switches that the app stores.
        assertTrue(driver.waitFor(() -> !prefs.isSyLoginOpen()));
        // With is_open 1, small_video turns video_open on; with is_open 0, zhwnl_ads turns ads
        // off.
        assertTrue(prefs.getBoolean("video_open", false));
        assertFalse(prefs.isAdEnabled());
        // The reply must also be cached as a row under MainActivity_MainTabBean.
        Cursor cached = CacheDatabase.getInstance(driver.app()).query("MainActivity_MainTabBean");
        assertTrue(cached.moveToFirst());
        cached.close();
        // This loop keeps the last /tab/config request, whereas ServedApp.request returns the
        // first.
        LocalServer.Request request = null;
        for (LocalServer.Request r : server.requests()) {
            if (r.path.equals("/tab/config")) {
                request = r;
            }
        }
        assertTrue(request.query.contains("local_svc_version=1"));
    }

    @Test
    public void backOnMainActivityAsksToExit() {
        agreeToPrivacy();
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        Activity main = driver.top();
        // Back on MainActivity shows the exit prompt and does not finish the activity; only
        // tapping exit_tv finishes it.
        driver.back();
        assertNotNull(driver.find("exit_tv"));
        assertFalse(main.isFinishing());
        driver.tap("exit_tv");
        assertTrue(main.isFinishing());
    }
}
