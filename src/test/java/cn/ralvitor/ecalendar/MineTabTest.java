/*
 * Seeds the records database directly and opens the main screen on the mine tab. It then reads
 * what the tab lists from its recycler adapter and reads its counter texts. The add helper places
 * each record a number of days from now at a given hour, so the expected order follows from those
 * offsets. Other tests switch an alarm off and on and read the stored row back, tap the
 * empty-state entries, and sign in and out to see the same list emptied. The driver comes from the
 * inherited ServedApp setup.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.DataChangeNotifier;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.system.ui.SettingActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.tools.record.UGCDataListActivity;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;

/**
 * M1: the mine tab (index 4 of the main screen) on the user's own records.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends ServedApp {
    /**
     * The date is today plus daysAhead, with Calendar's 0-based month turned 1-based; for example,
     * on 30 December, daysAhead 3 gives 2 January of the next year. Only the start hour is set, so
     * the minutes stay as the bean has them. Returns the inserted row id narrowed to int.
     */
    private int add(String title, int lineType, int subCatId, int daysAhead, int hour, int isRing, int cycle) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysAhead);
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = title;
        bean.lineType = lineType;
        bean.subCatId = subCatId;
        bean.startYear = c.get(Calendar.YEAR);
        bean.startMonth = c.get(Calendar.MONTH) + 1;
        bean.startDay = c.get(Calendar.DAY_OF_MONTH);
        bean.startHour = hour;
        bean.isRing = isRing;
        bean.cycle = cycle;
        return (int) CalendarDbManager.getInstance(driver.app()).insert(bean);
    }

    /**
     * The launch is followed by a tap on tv_ok and a fixed 3 s wait before the tab is read. Tests
     * that need the loaded data still poll with waitFor.
     */
    private void openMineTab() {
        Bundle extras = new Bundle();
        extras.putInt("currentTabPosition", 4);
        driver.launch(extras);
        driver.tap("tv_ok");
        driver.waitMs(3000);
    }

    /**
     * Titles come in adapter order, which is the order the tab shows; every adapter item is cast
     * to EcalendarTableDataBean.
     */
    private List<String> listedTitles() {
        WeRefreshRecyclerView list = (WeRefreshRecyclerView) driver.find("mine_recycler_view");
        List<String> titles = new ArrayList<>();
        for (Object bean : ((BaseQuickAdapter) list.getRecyclerView().getAdapter()).getData()) {
            titles.add(((EcalendarTableDataBean) bean).title);
        }
        return titles;
    }

    @Test
    public void alarmsComeFirstThenRecordsAndNoticesByTimeAndTheCountersOpenTheLists() {
        // The offsets decide the order. Late alarm (+2 days, 8:00) comes before Early alarm (+5
        // days, 7:00), so alarms sort by date, not by hour. Anniversary (+1) and Meeting (+3) then
        // follow after both alarms.
        add("Meeting", 8, 8002, 3, 9, 0, 0);
        add("Late alarm", 5, 5001, 2, 8, 1, 0);
        add("Early alarm", 5, 5001, 5, 7, 1, 0);
        add("Daily alarm", 5, 5001, 1, 7, 1, 4);
        add("Silent alarm", 5, 5001, 1, 7, 0, 0);
        add("Anniversary", 2, 1004, 1, 0, 1, 1);
        openMineTab();
        assertTrue(driver.waitFor(() -> listedTitles().size() == 4));
        // one-off ringing alarms, soonest first, then the notice and the record by their dates;
        // repeating and silent alarms are not listed
        assertEquals(java.util.Arrays.asList("Late alarm", "Early alarm", "Anniversary", "Meeting"), listedTitles());

        // the counters count what the database holds and open the lists
        assertEquals("4", text("alarm_num_txt"));
        assertEquals("1", text("note_num_txt"));
        assertEquals("1", text("day_num_txt"));
        driver.tap("alarm_layout");
        assertTrue(driver.top() instanceof UGCDataListActivity);
        // The alarm counter hands on intent_pos 4 to the list screen it opens.
        assertEquals(4, driver.top().getIntent().getIntExtra("intent_pos", -1));
    }

    /**
     * Fails the test if no row has that id. The cursor is closed before the filled bean is
     * returned.
     */
    private EcalendarTableDataBean stored(int id) {
        Cursor c = CalendarDbManager.getInstance(driver.app()).queryRecord(id);
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        assertTrue(c.moveToFirst());
        CalendarDbManager.readRecord(c, bean);
        c.close();
        return bean;
    }

    @Test
    public void theAlarmSwitchTurnsTheAlarmOffInTheDatabaseAndBackOnInTheList() {
        int id = add("Wake up", 5, 5001, 1, 7, 1, 0);
        openMineTab();
        assertTrue(driver.waitFor(() -> driver.find("ugc_alarm_img") != null));
        // The switch writes straight to the database, so the row can be read back at once without
        // waiting.
        driver.tap("ugc_alarm_img");
        EcalendarTableDataBean bean = stored(id);
        assertEquals(0, bean.isRing);
        // changed, to be synced again
        assertEquals(6, bean.flag);
        assertEquals(0, bean.syncStatus);
        // the list, which made the change, keeps the alarm, so it can be switched on again
        driver.waitMs(300);
        assertEquals(java.util.Arrays.asList("Wake up"), listedTitles());
        driver.tap("ugc_alarm_img");
        // Switching the alarm back on stores isRing 2, not the 1 the record was added with.
        assertEquals(2, stored(id).isRing);
    }

    @Test
    public void anEmptyTabOffersTheAddScreenAndTheSettings() {
        openMineTab();
        driver.tap("ugc_add_txt");
        assertTrue(driver.top() instanceof UGCDataAddActivity);
        // Back returns to the main screen before the settings entry is tapped.
        driver.back();
        driver.tap("mine_setting_txt");
        assertTrue(driver.top() instanceof SettingActivity);
    }

    @Test
    public void afterLogoutTheSameMainScreenOffersTheAddScreenAgain() throws Exception {
        openMineTab();
        assertTrue(driver.texts().contains("还没有记录，添加一条吧"));
        // The sign-in comes after the tab has opened, so the same MainActivity instance must react
        // to the later changes.
        driver.signIn();
        // a record of the account, as a sync stores it; the logout removes it
        CalendarDbManager.getInstance(driver.app()).markSynced(add("Synced", 8, 8002, 2, 9, 0, 0), "s1");
        // The direct database write is announced through the change notifier so the open list
        // reloads.
        DataChangeNotifier.notifyDataChanged();
        assertTrue(driver.waitFor(() -> listedTitles().size() == 1));
        assertFalse(driver.texts().contains("还没有记录，添加一条吧"));

        driver.tap("mine_setting_txt");
        // Logout is confirmed in the dialog and leads to the login screen; the two backs below
        // return to the main screen.
        driver.tap("text_logout");
        driver.tap("common_dialog_positive");
        assertTrue(driver.waitFor(() -> driver.top() instanceof RegistAndLoginActivity));
        driver.back();
        driver.back();
        // The list must empty itself and show the empty text again without a relaunch.
        assertTrue(driver.waitFor(() -> listedTitles().isEmpty()
                && driver.texts().contains("还没有记录，添加一条吧")));
        driver.tap("ugc_add_txt");
        assertTrue(driver.top() instanceof UGCDataAddActivity);
    }
}
