/*
 * Checks the Wi-Fi speed-up screen against a network faked through Robolectric shadows, and the
 * score-to-level mapping in WifiInfoHelper. connectWifi runs before each test and makes the system
 * report an active, connected Wi-Fi network with a fixed name, BSSID, signal and link speed; the
 * screen test then expects those values on screen, runs the speed-up to its result page and
 * reopens the screen within the cool-down.
 */
package cn.ralvitor.ecalendar.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.module.kit.component.type.WifiSignalLevel;
import cn.ralvitor.ecalendar.module.kit.model.WifiInfoHelper;
import cn.ralvitor.ecalendar.module.kit.ui.ActionResultActivity;
import cn.ralvitor.ecalendar.module.kit.ui.WifiEnhanceActivity;

/**
 * The Wi-Fi speed-up on the network the system reports.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiEnhanceTest {
    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void connectWifi() {
        ConnectivityManager cm = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is TYPE_WIFI with subtype 0, marked available and CONNECTED, so the
        // screen takes the Wi-Fi path.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        // The BSSID is set in lower case; the screen is expected to show it upper-cased.
        shadowOf(info).setBSSID("02:00:00:aa:bb:cc");
        // Signal of -50 dBm and a link speed of 72 Mbps, the value expected in connect_speed_txt.
        shadowOf(info).setRssi(-50);
        shadowOf(info).setLinkSpeed(72);
        WifiManager wm = (WifiManager) driver.app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(info);
    }

    private String text(String id) {
        // Looks the view up by its id name; a view that is not a TextView throws
        // ClassCastException.
        return ((TextView) driver.find(id)).getText().toString();
    }

    @Test
    public void speedUpShowsTheNetworkThenEndsInTheResultAndCoolsDown() {
        driver.start(new Intent(driver.app(), WifiEnhanceActivity.class));
        // The score is filled in after the page starts, so the test waits for it before reading
        // the other fields.
        assertTrue(driver.waitFor(() -> !text("wifi_score_txt").isEmpty()));
        assertEquals("HomeNet", text("wifi_name_txt"));
        assertEquals("72", text("connect_speed_txt"));
        assertEquals("02:00:00:AA:BB:CC", text("wifi_mac_address_txt"));
        int score = Integer.parseInt(text("wifi_score_txt"));
        // Only a range is asserted: for these network values the score must land between 50 and 70
        // inclusive.
        assertTrue(score >= 50 && score <= 70);
        assertTrue(text("enhance_txt").startsWith("一键加速"));

        driver.tap("enhance_txt");
        assertTrue(driver.waitFor(() -> driver.top() instanceof ActionResultActivity));
        assertTrue(driver.texts().contains("加速成功"));

        // Within the cool-down the page goes straight to the result: already sped up.
        driver.start(new Intent(driver.app(), WifiEnhanceActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("网络已加速")));
    }

    @Test
    public void scoresFallIntoSignalLevels() {
        // Each pair pins one edge between levels: 59 is BAD while 60 is already GENERAL, 79 is
        // MEDIUM, 89 is FINE and 90 is EXCELLENT.
        assertEquals(WifiSignalLevel.BAD, WifiInfoHelper.toSignalLevel(59));
        assertEquals(WifiSignalLevel.GENERAL, WifiInfoHelper.toSignalLevel(60));
        assertEquals(WifiSignalLevel.MEDIUM, WifiInfoHelper.toSignalLevel(79));
        assertEquals(WifiSignalLevel.FINE, WifiInfoHelper.toSignalLevel(89));
        assertEquals(WifiSignalLevel.EXCELLENT, WifiInfoHelper.toSignalLevel(90));
    }
}
