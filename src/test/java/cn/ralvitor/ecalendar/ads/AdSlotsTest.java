/*
 * Checks the app's ad slots against items served by the local test server at /peacock/ad for each
 * position. setUp serves one red PNG that every item uses as banner and icon, and item() builds
 * each item's JSON. launch() gets past the start screen and waits until the SDK cache holds the
 * position's items. Each test then opens the screen that reads that position. It checks that the
 * item shows and that a tap opens WebViewActivity with the item's actionUrl. For the float ad and
 * the almanac ad, it also checks that the close button brings up the VIP guide dialog.
 */
package cn.ralvitor.ecalendar.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import cn.psea.sdk.PeacockManager;
import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.module.weather.model.WeatherDataManager;
import cn.ralvitor.ecalendar.remind.DailyRemindActivity;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacActivity;

/**
 * The ad slots that read the ad config that the start fetches (/peacock/ad per position, each
 * item with its key): each shows the served item and a tap opens its target; with none served
 * nothing shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest extends ServedApp {
    /**
     * Base address of the local test server, which the ecalendar.api system property can override;
     * item URLs are built on it so images load from, and taps lead back to, that server.
     */
    private static final String BASE = System.getProperty("ecalendar.api", "http://127.0.0.1:18765");

    @Before
    public void setUp() throws Exception {
        // Every item's banner and icon point at /img/ad, so one small red PNG is served there; PNG
        // compression ignores the quality argument of 100.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.serve("/img/ad", png.toByteArray());
    }

    private static String item(int id, String key, String more) {
        // Builds one item's JSON: id 3 gives actionUrl BASE/page/3, which assertOpened later
        // matches; more is spliced in before the closing brace, so it must be empty or start with
        // a comma.
        return "{\"id\":" + id + ",\"key\":\"" + key + "\",\"banner\":\"" + BASE + "/img/ad\",\"iconUrl\":\"" + BASE
                + "/img/ad\",\"actionUrl\":\"" + BASE + "/page/" + id + "\",\"startTime\":0,\"stopTime\":4102444800000" + more + "}";
    }

    /** Starts the app and waits until the start has fetched this position's items of this key. */
    private void launch(int position, String key) {
        driver.launch(null);
        // Taps the start screen's tv_ok button so the app goes on to MainActivity.
        driver.tap("tv_ok");
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        PeacockManager ads = PeacockManager.getInstance(driver.app(), AppConstants.peacockAppKey);
        // Waits for the start's ad request carrying position=77 in its query, whichever position
        // the caller asked about, before looking at the cache.
        assertTrue(driver.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/peacock/ad") && r.query.contains("position=77"))));
        // A null key skips this wait, for tests that serve no items; otherwise it waits until the
        // SDK's cached data for this position and key is non-empty.
        assertTrue(driver.waitFor(() -> key == null || !ads.getCommonADJSONData(driver.app(), position, key).isEmpty()));
    }

    private Activity openTab(int tab) {
        // Restarts MainActivity with the currentTabPosition extra; the tests pass 4 before the
        // mine tab checks, 0 before the calendar check, 1 and 2 before the weather and tools
        // checks.
        return driver.start(new Intent(driver.app(), MainActivity.class).putExtra("currentTabPosition", tab));
    }

    private void assertOpened(int id) {
        // A tap on an item must open WebViewActivity whose webUrl is the item's actionUrl; back
        // then returns so the test can go on.
        assertTrue(driver.waitFor(() -> driver.top() instanceof WebViewActivity));
        assertEquals(BASE + "/page/" + id, driver.top().getIntent().getStringExtra("webUrl"));
        driver.back();
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // Sends one event at view point (5,5); a DOWN and then an UP at the same spot make a click
        // on the float ad.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    private boolean vipPromptShown() {
        // True only while the latest dialog is the VIP guide and is still showing.
        return ShadowDialog.getLatestDialog() instanceof VipGuideDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void mineTabShowsTheVipBannerAndTheFloatAdWhoseCloseAsksForVip() {
        // Position 67 gets two items: key vip_below with the title the banner shows, and key
        // zhitou for the float ad.
        server.serve("/peacock/ad@position=67", "[" + item(1, "vip_below", ",\"title\":\"Banner one\"") + ","
                + item(2, "zhitou", "") + "]");
        launch(67, "zhitou");
        openTab(4);
        assertTrue(driver.waitFor(() -> driver.texts().contains("Banner one")));
        driver.tap("fuc_title_txt");
        assertOpened(1);
        // After back from the banner's page, the float ad view must appear before it can be
        // touched.
        assertTrue(driver.waitFor(() -> driver.find("mine_float_ad_view") != null));
        View floatAd = driver.find("mine_float_ad_view");
        touch(floatAd, MotionEvent.ACTION_DOWN);
        touch(floatAd, MotionEvent.ACTION_UP);
        driver.waitMs(100);
        assertOpened(2);
        driver.tap("float_close_img");
        assertTrue(vipPromptShown());
    }

    @Test
    public void withoutAConfigTheMineTabShowsNoAd() {
        // Nothing is served for position 67 and there is no key to wait on; the 1.5 s wait gives
        // the tab time to show an ad if it were going to.
        launch(67, null);
        openTab(4);
        driver.waitMs(1500);
        assertNull(driver.find("mine_float_ad_view"));
        assertFalse(driver.texts().contains("Banner one"));
    }

    @Test
    public void almanacPoffAdOpensItsTargetAndItsCloseAsksForVip() {
        server.serve("/peacock/ad@position=31", "[" + item(3, "yiji_below_direct", ",\"title\":\"Poff one\"") + "]");
        launch(31, "yiji_below_direct");
        driver.start(new Intent(driver.app(), AlmanacActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("Poff one")));
        driver.tap("cl_poff_parent");
        assertOpened(3);
        driver.tap("ad_poff_close_img");
        assertTrue(vipPromptShown());
    }

    @Test
    public void calendarShowsTheDayIconsAndATapOpensTheDaysTarget() {
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence the +1; %02d pads, so month index 2 and day 5 end
        // the string with 0305.
        String today = String.format("%d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // The icon list sits inside extJson, itself a JSON string, so its quotes carry one more
        // level of escaping.
        String icons = ",\\\"mult_icons\\\":[{\\\"icon\\\":\\\"" + BASE + "/img/ad\\\",\\\"showTime\\\":\\\"" + today
                + "\\\",\\\"actionUrl\\\":\\\"" + BASE + "/page/5\\\"}]";
        server.serve("/peacock/ad@position=36", "[" + item(4, "today", ",\"extJson\":\"{\\\"adId\\\":\\\"a\\\"" + icons + "}\"") + "]");
        launch(36, "today");
        Activity main = openTab(0);
        TextView[] cell = new TextView[1];
        // A lambda cannot assign a local, so the one-slot array keeps the found cell; index 3 of
        // getCompoundDrawables is the bottom drawable, where the day's icon is expected.
        assertTrue(driver.waitFor(() -> (cell[0] = todayCell(main.getWindow().getDecorView(), c)) != null
                && cell[0].getCompoundDrawables()[3] != null));
        cell[0].performClick();
        assertOpened(5);
    }

    /**
     * Depth-first search of the view tree for a shown TextView whose CalendarDayBean tag has
     * today's month and day; the year is not compared, and the first match in child order wins.
     */
    private static TextView todayCell(View v, Calendar c) {
        if (v instanceof TextView && v.getTag() instanceof CalendarDayBean) {
            CalendarDayBean day = (CalendarDayBean) v.getTag();
            // isShown skips matching cells that are not on screen.
            if (day.month == c.get(Calendar.MONTH) + 1 && day.day == c.get(Calendar.DAY_OF_MONTH) && v.isShown()) {
                return (TextView) v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = todayCell(((ViewGroup) v).getChildAt(i), c);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void lockScreenShowsTheServedMotto() {
        server.serve("/peacock/ad@position=28", "[" + item(6, "drop_screen", ",\"title\":\"Motto one\"") + "]");
        launch(28, "drop_screen");
        driver.start(new Intent(driver.app(), DailyRemindActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("Motto one")));
    }

    @Test
    public void weatherHeaderAndToolsBannerAndTilesShowTheirItems() {
        server.serve("/peacock/ad@position=70", "[" + item(7, "weather_header_icon", "") + "]");
        server.serve("/peacock/ad@position=67", "[" + item(8, "tools_banner", "") + "," + item(9, "tools_enter", "") + "]");
        // Waits on the tools_enter item of position 67; the weather item of position 70 is checked
        // after.
        launch(67, "tools_enter");
        // the weather tab keeps its ad items for the process; an earlier test's are not this one's
        WeatherDataManager.clearAdCache();
        openTab(1);
        assertTrue(driver.waitFor(() -> driver.find("weather_header_ad") != null));
        driver.tap("weather_header_ad");
        assertOpened(7);
        openTab(2);
        assertTrue(driver.waitFor(() -> driver.find("tools_banner_layout") != null));
        ViewGroup tiles = (ViewGroup) driver.find("tools_enter_view");
        // Three tiles with one tools_enter item served; the tile at index 2 is the one whose
        // tool_img tap must open item 9.
        assertEquals(3, tiles.getChildCount());
        tiles.getChildAt(2).findViewById(cn.calendar.cool.R.id.tool_img).performClick();
        assertOpened(9);
    }

    @Test
    public void exitDialogShowsNoAdFrameWhenTheSdkHasNoAd() {
        // Position 9's only item is an SDK source of sdk_type gdt, with no key, banner or
        // actionUrl.
        server.serve("/peacock/ad@position=9", "[{\"id\":10,\"sourceType\":\"dsp\",\"sdk_type\":\"gdt\","
                + "\"extJson\":\"{\\\"adId\\\":\\\"g1\\\"}\",\"startTime\":0,\"stopTime\":4102444800000}]");
        launch(9, "");
        openTab(1);
        driver.waitMs(500);
        // Back from the main screen brings up the exit dialog with its 继续使用 text; with the SDK
        // giving no ad, its etAdLayout frame must be absent.
        driver.back();
        assertTrue(driver.texts().contains("继续使用"));
        assertNull(driver.find("etAdLayout"));
    }
}
