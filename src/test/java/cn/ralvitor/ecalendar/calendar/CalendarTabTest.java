/*
 * Checks the calendar tab's month grid and the screens it leads to, mostly by opening MainActivity
 * through the widget extras on a fixed month. dayCell finds a day's cell by the CalendarDayBean
 * tag on shown views, and AlmanacTest reuses it. swipe sends a synthetic horizontal drag. The ad
 * tests serve answers for ad positions and read AdCache directly. Short waits after taps let
 * selection and layout changes settle before texts are read.
 */
package cn.ralvitor.ecalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import cn.ralvitor.ecalendar.AdCache;
import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.WeekActivity;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.module.main.component.widget.dialog.ExitAppDialog;
import cn.ralvitor.ecalendar.module.calendar.ui.LifeTabActivity;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.tools.life.LifeTimeLineAlmanacWeatherCard;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelDatePickerDialog;
import cn.psea.sdk.PeacockManager;

/**
 * The calendar tab: the month grid with lunar names, festivals and solar terms, picking a day,
 * the date dialog, back to today and adding an entry on the selected day.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest extends AgreedServedApp {
    /** The month the widget names, as MainActivity is opened from it. */
    private void openOn(int year, int month, int day) {
        driver.start(new Intent(driver.app(), MainActivity.class).putExtra("bootInterfaceFromWidget", 1)
                .putExtra("yearFromWidget", year).putExtra("monthFromWidget", month).putExtra("dateFromWidget", day));
    }

    /**
     * Only shown views match, so cells from hidden pages of the grid are skipped. The search is
     * depth first and returns null when the day has no shown cell, which the week-screen tests
     * rely on.
     */
    static View dayCell(View root, int year, int month, int day) {
        Object tag = root.getTag();
        if (tag instanceof CalendarDayBean && root.isShown()) {
            CalendarDayBean bean = (CalendarDayBean) tag;
            if (bean.year == year && bean.month == month && bean.day == day) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) root).getChildAt(i), year, month, day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void monthGridShowsLunarDaysAndTappingADayShowsItsLunarLine() {
        openOn(2024, 2, 1);
        assertEquals("2024年02月", text("textView_year"));
        View root = driver.top().getWindow().getDecorView();
        // A cell's text is the day number, a newline, then a solar term, a festival or the lunar
        // day name; the 11th, with neither a term nor a festival, shows 初二.
        assertEquals("4\n立春", ((TextView) dayCell(root, 2024, 2, 4)).getText().toString());
        assertEquals("14\n情人节", ((TextView) dayCell(root, 2024, 2, 14)).getText().toString());
        assertEquals("11\n初二", ((TextView) dayCell(root, 2024, 2, 11)).getText().toString());

        // A long press adds an entry on that day; a day before today is marked as past.
        dayCell(root, 2024, 2, 9).performLongClick();
        driver.waitMs(100);
        assertTrue(driver.top() instanceof UGCDataAddActivity);
        // The add screen receives selectType 0 and the long-pressed day as the date extra.
        assertEquals(0, driver.top().getIntent().getIntExtra("selectType", -1));
        assertEquals(9, driver.top().getIntent().getIntExtra("date", 0));
        driver.back();

        // A tap shows the day on the day card.
        dayCell(driver.top().getWindow().getDecorView(), 2024, 2, 10).performClick();
        driver.waitMs(100);
        assertEquals("2024年2月10日 星期六", text("day_card_date"));
        assertEquals("甲辰年 正月初一 属龙", text("day_card_lunar"));
        assertEquals("春节", text("day_card_festival"));
        // The back-to-today button is visible once the selected day is not today.
        assertEquals(View.VISIBLE, driver.find("main_backToday_Button01").getVisibility());

        driver.tap("tv_add");
        assertTrue(driver.top() instanceof UGCDataAddActivity);
        Intent add = driver.top().getIntent();
        assertEquals(2024, add.getIntExtra("year", 0));
        assertEquals(2, add.getIntExtra("month", 0));
        assertEquals(10, add.getIntExtra("date", 0));
    }

    @Test
    public void lunarPickIsConvertedAndBackToTodayReturns() {
        openOn(2024, 2, 1);
        driver.tap("LinearLayout02");
        // Tapping the title opens the wheel dialog, which the test then drives through its public
        // fields instead of turning the wheels.
        WheelDatePickerDialog dialog = (WheelDatePickerDialog) ShadowDialog.getLatestDialog();
        // The Mid-Autumn festival, the fifteenth of the eighth lunar month of 2024.
        dialog.isSolar = false;
        dialog.year = 2024;
        dialog.month = 8;
        dialog.day = 15;
        // Confirming converts the lunar pick to a solar day: the 17th of September, where both the
        // grid and the day card move.
        driver.tap("wheel_ok");
        assertFalse(dialog.isShowing());
        assertEquals("2024年09月", text("textView_year"));
        assertEquals("2024年9月17日 星期二", text("day_card_date"));
        assertEquals("中秋节", text("day_card_festival"));

        driver.tap("main_backToday_Button01");
        driver.waitMs(500);
        Calendar today = Calendar.getInstance();
        assertTrue(text("day_card_date").startsWith(today.get(Calendar.YEAR) + "年"
                + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日"));
        // The button counts as hidden either when it is absent from the view tree or when it is
        // invisible.
        assertEquals(View.INVISIBLE, driver.find("main_backToday_Button01") == null ? View.INVISIBLE
                : driver.find("main_backToday_Button01").getVisibility());
    }

    @Test
    public void dayCardOpensTheWeekRowAndAWeekDayIsPicked() {
        openOn(2024, 2, 10);
        // The day card opens on the day that the grid selects.
        assertEquals("2024年2月10日 星期六", text("day_card_date"));
        driver.tap("day_card_date");
        View root = driver.top().getWindow().getDecorView();
        // The week screen: the week of the selected day in one row; the rest of the month is gone.
        assertTrue(dayCell(root, 2024, 2, 29) == null);
        // The eighth comes before the Spring Festival, so it is still in the year of the rabbit.
        dayCell(root, 2024, 2, 8).performClick();
        driver.waitMs(100);
        assertEquals("癸卯年 腊月廿九 属兔", text("day_card_lunar"));
    }

    @Test
    public void withEveryAdSlotAnsweringNoAdThePageShowsWithoutAds() {
        openOn(2024, 2, 1);
        AdCache cache = AdCache.getInstance(driver.app());
        final boolean[] loaded = {false};
        // The callback sets a flag only if an ad arrives.
        cache.loadAd(() -> loaded[0] = true);
        driver.waitMs(200);
        // With no ad answered, the callback does not fire within 200 ms. Every getter returns
        // null, no ad container is in the view tree, and the grid still shows its month.
        assertFalse(loaded[0]);
        assertNull(cache.getAd());
        assertNull(cache.getAdBitmap());
        assertNull(cache.getIconBitmap(2024, 2, 10));
        assertNull(driver.find("rl_img"));
        assertNull(driver.find("vip_ad_layout"));
        assertNull(driver.find("rl_toutiao_img"));
        assertEquals("2024年02月", text("textView_year"));
    }

    @Test
    public void anIconAdWithTwoIconsOnOneDayStillReportsLoaded() throws Exception {
        // An 8 × 8 PNG is served as the icon image.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.serve("/img/icon", png.toByteArray());
        // The address is read from the ecalendar.api system property, falling back to the local
        // default.
        String icon = System.getProperty("ecalendar.api", "http://127.0.0.1:18765") + "/img/icon";
        // One ad whose extJson lists two icons with the same showTime, so the loader meets a
        // duplicate day.
        server.serve("/peacock/ad@position=36", "[{\"id\":9,\"key\":\"today\",\"banner\":\"" + icon + "\","
                + "\"startTime\":0,\"stopTime\":4102444800000,\"extJson\":\"{\\\"mult_icons\\\":["
                + "{\\\"icon\\\":\\\"" + icon + "\\\",\\\"showTime\\\":\\\"20240210\\\"},"
                + "{\\\"icon\\\":\\\"" + icon + "\\\",\\\"showTime\\\":\\\"20240210\\\"}]}\"}]");
        openOn(2024, 2, 1);
        // Fetching position 36 for the key today stores the ad that AdCache then loads.
        PeacockManager.getInstance(driver.app(), AppConstants.peacockAppKey)
                .getCommonADJSONDataNet(driver.app(), 36, "today");
        AdCache cache = AdCache.getInstance(driver.app());
        final boolean[] loaded = {false};
        cache.loadAd(() -> loaded[0] = true);
        assertTrue(driver.waitFor(() -> loaded[0]));
        // The icon for the 10th is available even though two entries name that day.
        assertTrue(cache.getIconBitmap(2024, 2, 10) != null);
    }

    @Test
    public void theHeadlineIconOpensTodaysCardAndTheTimelinesAdSlots() {
        server.serve("/peacock/ad@position=62", "[{\"id\":31,\"iconUrl\":\"http://127.0.0.1:1/t.png\"}]");
        // One news item and one ad-slot item. The test expects only the ad slot to get a row, next
        // to today's card.
        server.serve("/life/timeline", "{\"status\":1000,\"data\":{\"list\":[{\"item_id\":1,\"content_type\":100,"
                + "\"title\":\"要闻\"},{\"item_id\":2,\"content_type\":114,\"ad_source\":\"gdt\"}]}}");
        driver.start(new Intent(driver.app(), MainActivity.class));
        assertTrue(driver.waitFor(() -> driver.find("rl_toutiao_img") != null));
        driver.tap("rl_toutiao_img");
        assertTrue(driver.top() instanceof LifeTabActivity);
        ListView feed = (ListView) ((ViewGroup) driver.find("life_content")).getChildAt(0);
        // The news item has no row in this list: today's card and the ad slot stay.
        assertTrue(driver.waitFor(() -> feed.getAdapter().getCount() == 2));
        // The list asks for the first page of the timeline.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/life/timeline") && r.query.contains("page=1")));
        assertTrue(feed.getChildAt(0) instanceof LifeTimeLineAlmanacWeatherCard);
        Calendar now = Calendar.getInstance();
        CalendarDayBean today = new CalendarDayBean(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        // The card's lunar date is compared with the month and day names that CalendarDayBean
        // computes for today.
        assertEquals(today.lunarMonthName + today.lunarDayName, text("tv_time_nongli"));
    }

    /** A finger swipe from (fromX, y) to (toX, y) over the view, as the touch screen sends it. */
    private static void swipe(View view, float fromX, float toX, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Five moves, 10 ms apart, step evenly from fromX to toX. From 280 to 20 they fall at 228,
        // 176, 124, 72 and 20.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void swipingTheGridChangesTheMonth() {
        openOn(2024, 1, 31);
        // The swipe goes to the container two levels above a day cell, the view that handles the
        // drag.
        View grid = (View) dayCell(driver.top().getWindow().getDecorView(), 2024, 1, 15).getParent().getParent();
        // A right-to-left drag moves to the next month.
        swipe(grid, 280, 20, 100);
        driver.waitMs(100);
        // The next month keeps the day where it can: February 2024 has 29 days.
        assertEquals("2024年02月", text("textView_year"));
        // The 31st is clamped to the 29th in February, and that cell is drawn in white.
        assertEquals(Color.WHITE, ((TextView) dayCell(driver.top().getWindow().getDecorView(), 2024, 2, 29))
                .getCurrentTextColor());
        // Two left-to-right drags step back twice, from February through January to December of
        // the year before.
        swipe(grid, 20, 280, 100);
        swipe(grid, 20, 280, 100);
        driver.waitMs(100);
        assertEquals("2023年12月", text("textView_year"));
    }

    @Test
    public void weekScreenShowsTheWeekOfItsDate() {
        driver.start(new Intent(driver.app(), WeekActivity.class).putExtra("nowView_year", 2024)
                .putExtra("nowView_month", 6).putExtra("nowView_date", 10));
        View root = driver.top().getWindow().getDecorView();
        assertEquals("10\n端午节", ((TextView) dayCell(root, 2024, 6, 10)).getText().toString());
        // The week screen shows only the week of its date, so the 20th has no shown cell.
        assertTrue(dayCell(root, 2024, 6, 20) == null);
        assertEquals("甲辰年 五月初五 属龙", text("day_card_lunar"));
    }

    @Test
    public void backPullsTheScrolledDayCardBackBeforeAskingToLeave() {
        openOn(2024, 2, 10);
        // The day card's list is two levels above the date text.
        ListView card = (ListView) driver.find("day_card_date").getParent().getParent();
        card.setSelection(1);
        driver.waitMs(50);
        assertEquals(1, card.getFirstVisiblePosition());
        // The first back press scrolls the card back to its top row instead of opening the exit
        // dialog; only the second press asks to leave.
        driver.back();
        driver.waitMs(50);
        assertEquals(0, card.getFirstVisiblePosition());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExitAppDialog);
        driver.back();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitAppDialog);
    }
}
