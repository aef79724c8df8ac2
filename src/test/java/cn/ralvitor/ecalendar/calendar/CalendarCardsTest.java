/*
 * Serves card lists to the main page through the test server and checks what the cards under the
 * month view show and open. The JSON card fragments at class level are joined into the
 * /calendar/cards answer. shows() scrolls the outer list to its last row before reading every
 * on-screen text. row() and find() walk the view tree depth first for a matching view. Several
 * tests seed state before MainActivity starts, such as the stored card JSON, the city, reminder
 * rows or the daily lot settings, because the page reads that state while it is built. Other tests
 * serve extra paths such as the recycle list.
 */
package cn.ralvitor.ecalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.function.Predicate;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.OuterListView;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarAdCard;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.ugc.ui.UgcDataRecoveryActivity;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.notice.festival.FestivalDetailWebActivity;

/**
 * The home cards under the month view: the card list that the backend serves, each card built
 * from its data, hidden without it, and opening its target.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarCardsTest extends AgreedServedApp {
    /**
     * A single history entry. Its year and title appear together as one row, and its action_url is
     * what that row opens.
     */
    private static final String HISTORY = "{\"id\":4,\"module_type\":\"today_history\",\"module_name\":\"历史上的今天\","
            + "\"data\":{\"list\":[{\"year\":\"1903\",\"title\":\"首次试飞\",\"action_url\":\"https://history.example/1903\"}]}}";
    /**
     * A dt_ad module, present only so the tests can check that no CalendarAdCard is built from it.
     */
    private static final String AD = "{\"id\":11,\"module_type\":\"dt_ad\",\"data\":{\"ad\":{\"id\":77,\"sdk_type\":\"gdt\",\"ad_id\":\"1\"}}}";
    /**
     * Two cities. The tests set the user's city to the second one's key, and the wheel's first
     * pick brings up the first one.
     */
    private static final String LIMIT = "{\"id\":7,\"module_type\":\"limit_line\",\"data\":{\"city_list\":["
            + "{\"city_key\":\"101010100\",\"city_name\":\"北京\",\"limit_num\":\"3和8\"},"
            + "{\"city_key\":\"101030100\",\"city_name\":\"天津\",\"limit_num\":\"4和9\"}]}}";

    /** Scrolls the day view under the month to its last row, the home cards, then reads the screen. */
    private boolean shows(String text) {
        // The lookup is null when the page has no OuterListView; then only the visible texts are
        // read.
        ListView list = (ListView) find(driver.top().getWindow().getDecorView(), v -> v instanceof OuterListView);
        // The scroll happens only when the last row is not yet on screen. The short wait lets the
        // list lay out the newly shown rows before texts are read.
        if (list != null && list.getLastVisiblePosition() < list.getCount() - 1) {
            list.setSelection(list.getCount() - 1);
            driver.waitMs(50);
        }
        return driver.texts().contains(text);
    }

    /**
     * Matches the whole text exactly and returns the first TextView in tree order, or null when
     * none matches.
     */
    private TextView row(String text) {
        return (TextView) find(driver.top().getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * A pre-order search: the root is tested before its children, so the first match in
     * depth-first order wins, and null is returned when nothing matches.
     */
    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void backendCardsShowUnderTheMonthAndOpenTheirTargets() {
        // A status 1000 answer with four cards: history, ad, a tool grid with one item, and a
        // should card that carries no data of its own.
        server.serve("/calendar/cards", "{\"status\":1000,\"data\":[" + HISTORY + "," + AD + ","
                + "{\"id\":6,\"module_type\":\"dt_dex\",\"module_name\":\"常用工具\",\"data\":{\"items\":["
                + "{\"id\":601,\"title\":\"万年历\",\"actionUrl\":\"https://tools.example/wnl\"}]}},"
                + "{\"id\":2,\"module_type\":\"should\",\"module_name\":\"时辰宜忌\"}]}");
        driver.start(new Intent(driver.app(), MainActivity.class));
        assertTrue(driver.waitFor(() -> shows("1903年  首次试飞")));
        assertTrue(shows("常用工具"));
        assertTrue(shows("时辰宜忌"));
        // The should card has no data in the answer, yet a line beginning with 宜 and a space is
        // expected on screen.
        assertTrue(driver.texts().stream().anyMatch(t -> t.startsWith("宜 ")));
        // The card management entry closes the list after the served cards.
        assertTrue(shows("卡片管理"));
        // The ad card is dropped from the list, as the app drops it from the stored one.
        assertNull(find(driver.top().getWindow().getDecorView(), v -> v instanceof CalendarAdCard));

        row("1903年  首次试飞").performClick();
        driver.waitMs(100);
        assertTrue(driver.top() instanceof WebViewActivity);
        // The card passes its action_url to WebViewActivity as the webUrl extra.
        assertEquals("https://history.example/1903", driver.top().getIntent().getStringExtra("webUrl"));

        driver.back();
        ((View) row("万年历").getParent().getParent()).performClick();
        driver.waitMs(100);
        assertTrue(driver.top() instanceof WebViewActivity);
        assertEquals("https://tools.example/wnl", driver.top().getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void failedAnswerKeepsTheLastCardsAndTheLimitCardShowsTheUsersCityThenAPickedOne() {
        // The stored list holds an ad card and the limit card, so the failed answer below can be
        // shown not to overwrite it.
        SettingsManager2.getInstance(driver.app()).setCalendarCardsJson("{\"data\":[" + AD + "," + LIMIT + "]}");
        // This key matches the second city in LIMIT, so the limit card should start on that city.
        SettingsManager.getInstance(driver.app()).setCity("101030100", "天津");
        server.serve("/calendar/cards", "{\"status\":500,\"desc\":\"busy\"}");
        // The splash loads the app info, the stored card list with it, before the main page.
        AppInfoManager.getInstance().init();
        driver.start(new Intent(driver.app(), MainActivity.class));
        // The test first waits until the request has really been made, then waits 300 ms so that
        // the failed answer has been handled before the screen is read.
        assertTrue(driver.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/calendar/cards"))));
        driver.waitMs(300);
        // The card shows the stored entry whose city_key matches the user's city, with its
        // limit_num.
        assertTrue(shows("天津  限行尾号 4和9  ▼"));
        assertTrue(shows("卡片管理"));
        // The error answer, which has no card list, does not replace the stored one.
        assertTrue(SettingsManager2.getInstance(driver.app()).getCalendarCardsJson().contains("limit_line"));
        // The city wheel offers the list's cities; its first one is picked.
        row("天津  限行尾号 4和9  ▼").performClick();
        // Confirming the wheel without turning it takes the list's first city.
        driver.tap("dialog_select_city_ok");
        assertTrue(shows("北京  限行尾号 3和8  ▼"));
    }

    /**
     * Builds a yearly record due at 23:59 on the given day. startYear is the year from which the
     * card counts ages and anniversaries.
     */
    private static EcalendarTableDataBean notice(String title, int subCatId, int startYear, Calendar date) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.lineType = 2;
        bean.subCatId = subCatId;
        bean.title = title;
        bean.startYear = startYear;
        // Calendar.MONTH is zero-based, while the record stores months from 1.
        bean.startMonth = date.get(Calendar.MONTH) + 1;
        bean.startDay = date.get(Calendar.DAY_OF_MONTH);
        bean.startHour = 23;
        bean.startMinute = 59;
        // Every year.
        bean.cycle = 1;
        return bean;
    }

    @Test
    public void dateReminderCardCountsDaysAndAges() throws InterruptedException {
        // The reminders ring at 23:59: from then on today's has passed, so a run in the day's last
        // ninety seconds waits for the next day.
        Calendar now = Calendar.getInstance();
        // Seconds since midnight. For example, 23:59:10 gives 86350.
        int secondOfDay = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        // From 86310 onward, the test sleeps until one second past midnight. For 86350 that is
        // 86400 - 86350 + 1 = 51 s.
        if (secondOfDay >= 86400 - 90) {
            Thread.sleep((86400 - secondOfDay + 1) * 1000L);
        }
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        CalendarDbManager db = CalendarDbManager.getInstance(driver.app());
        // The birthday is tomorrow, so the card should say 明天 with the age counted from 1990.
        // Using tomorrow's year keeps the age right when today is the year's last day.
        db.insert(notice("妈妈生日", 1003, 1990, tomorrow));
        // The anniversary is today, so the card should say 今天 with the years since 2016.
        db.insert(notice("结婚纪念日", 1004, 2016, today));
        server.serve("/calendar/cards", "{\"data\":[{\"id\":1,\"module_type\":\"date_reminder\",\"module_name\":\"日期提醒\"}]}");
        driver.start(new Intent(driver.app(), MainActivity.class));
        // The day card above may still grow while its data loads, so each text is waited for.
        for (String text : new String[]{"妈妈生日", "明天", (tomorrow.get(Calendar.YEAR) - 1990) + "岁",
                "结婚纪念日", "今天", (today.get(Calendar.YEAR) - 2016) + "周年"}) {
            // The text is passed as the assertion message so that a failure names the missing
            // text.
            assertTrue(text, driver.waitFor(() -> shows(text)));
        }
    }

    @Test
    public void activityCardAddsAndCancelsAReminderBeforeTheStart() {
        Calendar start = Calendar.getInstance();
        // Three days ahead at 19:30, so the start is always in the future and a reminder can be
        // added.
        start.add(Calendar.DAY_OF_MONTH, 3);
        start.set(Calendar.HOUR_OF_DAY, 19);
        start.set(Calendar.MINUTE, 30);
        // advance_seconds arrives as a string, yet the stored record should hold it as the number
        // 3600.
        server.serve("/calendar/cards", "{\"data\":[{\"id\":3,\"module_type\":\"activity\",\"module_name\":\"活动\","
                + "\"data\":{\"activity_list\":[{\"item_id\":5,\"title\":\"冬至音乐会\",\"activity\":{\"place\":\"会堂\","
                + "\"start_time\":" + start.getTimeInMillis() + ",\"advance_seconds\":\"3600\"}}]}}]}");
        driver.start(new Intent(driver.app(), MainActivity.class));
        assertTrue(driver.waitFor(() -> shows("冬至音乐会")));
        assertTrue(shows("会堂"));
        row("提醒我").performClick();
        driver.waitMs(100);
        assertTrue(shows("已添加"));
        // The activity's reminder is found under category -1. Columns are read by position: 2 is
        // the title and 8 is the start day.
        Cursor c = CalendarDbManager.getInstance(driver.app()).queryByCatId(-1);
        assertTrue(c.moveToFirst());
        assertEquals("冬至音乐会", c.getString(2));
        assertEquals(8, c.getInt(5));
        assertEquals(start.get(Calendar.DAY_OF_MONTH), c.getInt(8));
        int id = c.getInt(0);
        c.close();
        // The full record is looked up by the id from the first query. Column 22 holds the advance
        // time taken from advance_seconds.
        Cursor record = CalendarDbManager.getInstance(driver.app()).queryRecord(id);
        assertTrue(record.moveToFirst());
        assertEquals(3600, record.getLong(22));
        assertEquals(8001, record.getInt(28));
        record.close();
        // Adding the reminder also sends a /item/focus request to the backend.
        assertTrue(driver.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/item/focus"))));

        // Tapping the same control again cancels: the label goes back and the category -1 row is
        // deleted.
        row("已添加").performClick();
        driver.waitMs(100);
        assertTrue(shows("提醒我"));
        Cursor after = CalendarDbManager.getInstance(driver.app()).queryByCatId(-1);
        assertEquals(0, after.getCount());
        after.close();
    }

    @Test
    public void dateReminderCardShowsARecordRestoredWhileThePageIsOpen() {
        server.serve("/calendar/cards", "{\"data\":[{\"id\":1,\"module_type\":\"date_reminder\",\"module_name\":\"日期提醒\"}]}");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The recycle bin holds one solar birthday falling tomorrow with a yearly cycle; recovery
        // answers success.
        server.serve("/ugc/recycle", "{\"status\":1000,\"data\":{\"list\":[{\"id\":9001,\"line_type\":2,\"sub_catid\":1003,"
                + "\"title\":\"爸爸生日\",\"is_solar\":1,\"year\":1962,\"month\":" + (tomorrow.get(Calendar.MONTH) + 1)
                + ",\"date\":" + tomorrow.get(Calendar.DAY_OF_MONTH) + ",\"cycle\":1}]}}");
        server.serve("/ugc/recycle/recover", "{\"status\":1000}");
        driver.start(new Intent(driver.app(), MainActivity.class));
        assertTrue(driver.waitFor(() -> shows("卡片管理")));
        // Before recovery, the birthday exists only in the backend's recycle bin, so the card
        // cannot show it.
        assertTrue(!shows("爸爸生日"));
        driver.start(new Intent(driver.app(), UgcDataRecoveryActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("爸爸生日")));
        driver.tap("ucg_more_img");
        driver.tap("ugc_data_recovery_tv");
        // The entry leaves the recovery list once the recover call has succeeded.
        assertTrue(driver.waitFor(() -> !driver.texts().contains("爸爸生日")));
        driver.back();
        // Back on the main page, the card shows the restored birthday without the page being
        // restarted.
        assertTrue(driver.waitFor(() -> shows("爸爸生日")));
    }

    @Test
    public void dateReminderCardShowsARecordAddedBeforeTheCardWasShown() {
        server.serve("/calendar/cards", "{\"data\":[{\"id\":1,\"module_type\":\"date_reminder\",\"module_name\":\"日期提醒\"}]}");
        Calendar next = Calendar.getInstance();
        // Next month, so that the 15th is always a future day the reminder card can list.
        next.add(Calendar.MONTH, 1);
        int year = next.get(Calendar.YEAR);
        int month = next.get(Calendar.MONTH) + 1;
        // The calendar as a widget opens it, on the 15th of next month.
        driver.start(new Intent(driver.app(), MainActivity.class).putExtra("bootInterfaceFromWidget", 1)
                .putExtra("yearFromWidget", year).putExtra("monthFromWidget", month).putExtra("dateFromWidget", 15));
        // Waiting for the card list to load ensures the entry is added while the card list exists
        // but before the cards have been scrolled into view.
        assertTrue(driver.waitFor(() -> AppInfoManager.getInstance().getCardList() != null));
        // A birthday added on that day with the grid's add button, before the cards under the
        // month are scrolled to.
        driver.tap("tv_add");
        driver.tap("rb_type_birthday");
        driver.type("et_title", "外婆生日");
        driver.tap("tv_save");
        assertTrue(driver.waitFor(() -> shows("日期提醒")));
        // The new birthday becomes the card's first row.
        assertEquals("外婆生日", text("tv_name_one"));
    }

    @Test
    public void dailyLotCardShowsTheDaysLotFromTheShippedLots() {
        SettingsManager2 settings = SettingsManager2.getInstance(driver.app());
        // A lot id together with the current time, so the card takes this id as today's lot
        // instead of picking another one.
        settings.setDailyContentId(16);
        settings.setDailyContentTime(System.currentTimeMillis());
        server.serve("/calendar/cards", "{\"data\":[{\"id\":5,\"module_type\":\"god_lot\",\"module_name\":\"每日一签\"}]}");
        driver.start(new Intent(driver.app(), MainActivity.class));
        assertTrue(driver.waitFor(() -> shows("︻上吉签︼")));
        // The poem's four parts, written from the last to the first, and the lot's title.
        assertEquals("园中栽桃李", ((TextView) driver.find("tv_qianci_4")).getText().toString());
        assertEquals("甜果自然得", ((TextView) driver.find("tv_qianci_1")).getText().toString());
        assertEquals("桃李满园", ((TextView) driver.find("tv_qianci_5")).getText().toString());
    }

    @Test
    public void festivalCardOpensASolarTermWithItsShippedBody() {
        server.serve("/calendar/cards", "{\"data\":[{\"id\":8,\"module_type\":\"festival\",\"module_name\":\"节日提醒\"}]}");
        driver.start(new Intent(driver.app(), MainActivity.class));
        assertTrue(driver.waitFor(() -> shows("节日提醒")));
        // The row is found by its first space-separated word being a name in
        // CnNongLiManager.jieqi, so the test works whichever solar term comes next.
        TextView row = (TextView) find(driver.top().getWindow().getDecorView(), v -> v instanceof TextView && v.hasOnClickListeners()
                && java.util.Arrays.asList(CnNongLiManager.jieqi).contains(((TextView) v).getText().toString().split(" ")[0]));
        String term = row.getText().toString().split(" ")[0];
        row.performClick();
        assertTrue(driver.waitFor(() -> driver.top() instanceof FestivalDetailWebActivity));
        // The detail page shows the shipped text for that term, which begins with the term's name
        // followed by 在公历.
        assertTrue(driver.waitFor(() -> driver.texts().stream().anyMatch(t -> t.startsWith(term + "在公历"))));
    }
}
