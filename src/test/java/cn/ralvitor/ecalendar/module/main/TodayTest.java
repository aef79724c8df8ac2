/*
 * Robolectric tests of TodayActivity that read the page's texts through AppDriver. One test
 * inserts records for today straight into CalendarDbManager and then posts CalendarEvent2 on the
 * default EventBus. The page reloads its list only for some event codes. The other test adds a
 * record through MainActivity's calendar tab and relies on a newly started page reading the
 * database again.
 */
package cn.ralvitor.ecalendar.module.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.main.ui.TodayActivity;

/**
 * The today page: date, lunar date and the day's records, reloaded when the records change.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayTest {

    /**
     * Inserts a lineType 1 record dated today with the given title. Calendar.MONTH is 0-based, so
     * +1 gives the stored month.
     */
    private static void addRecord(AppDriver driver, String title) {
        Calendar today = Calendar.getInstance();
        EcalendarTableDataBean record = new EcalendarTableDataBean();
        record.lineType = 1;
        record.title = title;
        record.startYear = today.get(Calendar.YEAR);
        record.startMonth = today.get(Calendar.MONTH) + 1;
        record.startDay = today.get(Calendar.DATE);
        CalendarDbManager.getInstance(driver.app()).insert(record);
    }

    @Test
    public void todayPageShowsTheDayAndItsRecords() {
        AppDriver driver = new AppDriver();
        addRecord(driver, "买菜");
        Activity page = driver.start(new Intent(driver.app(), TodayActivity.class));
        Calendar c = Calendar.getInstance();
        CalendarDayBean day = new CalendarDayBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        assertTrue(driver.waitFor(() -> driver.texts().contains("买菜")));
        // Today's lunar month and day names from CalendarDayBean must appear together in one text.
        // Joining with | lets a single contains search all the texts.
        assertTrue(String.join("|", driver.texts()).contains(day.lunarMonthName + day.lunarDayName));

        // Another record: a change of the records reloads the list; another event type does not.
        addRecord(driver, "还书");
        // Code 5 must not reload the list: after 300 ms the new title is still absent.
        EventBus.getDefault().post(new CalendarEvent2(5));
        driver.waitMs(300);
        assertFalse(driver.texts().contains("还书"));
        // Code 1 reloads the list, and the new record appears.
        EventBus.getDefault().post(new CalendarEvent2(1));
        assertTrue(driver.waitFor(() -> driver.texts().contains("还书")));

        // The back button finishes the page.
        driver.tap("today_back_img");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRecordAddedOnTheCalendarTabIsOnTheTodayPageOpenedLater() {
        AppDriver driver = new AppDriver();
        driver.start(new Intent(driver.app(), MainActivity.class));
        // the day is read once, as it was
        driver.start(new Intent(driver.app(), TodayActivity.class));
        // The empty-state text shows, since no record exists for today yet.
        assertTrue(driver.waitFor(() -> driver.texts().contains("今天还没有记录")));
        driver.tap("today_back_img");
        // Back on MainActivity, a record is added through the add screen of the calendar tab, and
        // saving returns to MainActivity.
        driver.tap("tv_add");
        driver.type("et_title", "取快递");
        driver.tap("tv_save");
        assertTrue(driver.top() instanceof MainActivity);
        driver.start(new Intent(driver.app(), TodayActivity.class));
        // A newly started TodayActivity reads the database again, so the record added meanwhile is
        // listed.
        assertTrue(driver.waitFor(() -> driver.texts().contains("取快递")));
    }
}
