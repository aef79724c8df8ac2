/*
 * Launches the app to the main screen before each test, then starts the record screens directly
 * with intents, types and taps through them, and checks the stored rows through CalendarDbManager
 * cursors. addIntent carries the kind, sub-category and date the add screen opens with, and add
 * saves a titled record and finds its id by name. The tests cover a lunar birthday, search, the
 * reminder detail, note groups, an empty title and editing. They also cover a signed-in birthday
 * card, and the notice list's days left and deletion, including its effect on a today page opened
 * later.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.main.ui.TodayActivity;
import cn.ralvitor.ecalendar.module.ugc.ui.BirthDayActivity;
import cn.ralvitor.ecalendar.tools.find.ui.SearchActivity;
import cn.ralvitor.ecalendar.tools.notebook.NoteAddGroupActivity;
import cn.ralvitor.ecalendar.tools.notice.FestivalDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.record.UGCDataListActivity;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;

/**
 * The user's records: adding and editing them, and the notice list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends AgreedServedApp {
    @Before
    public void setUp() throws Exception {
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
    }

    /**
     * Month is 1-based, as the callers pass Calendar.MONTH + 1 or a literal month.
     */
    private Intent addIntent(int selectType, int subCatId, int year, int month, int date) {
        return new Intent(driver.app(), UGCDataAddActivity.class).putExtra("selectType", selectType)
                .putExtra("data_sub_catid", subCatId).putExtra("year", year).putExtra("month", month)
                .putExtra("date", date);
    }

    /**
     * Saves through the add screen, then looks the row up by title and reads column 0 as its id.
     * Returns -1 when no row matches, so a refused save shows as -1 rather than an exception; with
     * duplicate titles the first row found is used.
     */
    private int add(Intent intent, String title) {
        driver.start(intent);
        driver.type("et_title", title);
        driver.tap("tv_save");
        Cursor c = CalendarDbManager.getInstance(driver.app()).queryNoticeByName(title);
        int id = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return id;
    }

    /**
     * Returns the cursor positioned on the row, or fails if there is none; the caller must close
     * it.
     */
    private Cursor record(int id) {
        Cursor c = CalendarDbManager.getInstance(driver.app()).queryRecord(id);
        assertTrue(c.moveToFirst());
        return c;
    }

    /**
     * Walks up from the matching text view to the list's direct child, which is what item clicks
     * and getPositionForView expect. The text must be present, or the null would fail on
     * getParent.
     */
    private static View rowOf(ListView list, String text) {
        View row = AppDriver.viewWithText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Deletes the row in the notice list: a long press, 多选, 删除 and 确定. */
    private void deleteInList(ListView list, String title) {
        View row = rowOf(list, title);
        // The long-press listener is invoked directly with the row and its adapter position.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        driver.tap("tv_action_select");
        driver.tap("tv_delete");
        // The confirm button is looked up in the first window the driver lists.
        AppDriver.viewWithText(driver.windows().get(0), "确定").performClick();
    }

    @Test
    public void aLunarBirthdayIsSavedInItsCalendar() {
        driver.start(addIntent(2, 1003, 1990, 5, 20));
        driver.type("et_title", "妈妈生日");
        driver.tap("tv_date");
        driver.tap("wheel_type");
        driver.tap("wheel_ok");
        driver.tap("tv_save");
        Cursor c = CalendarDbManager.getInstance(driver.app()).queryNoticeByName("妈妈生日");
        assertTrue(c.moveToFirst());
        // 1990-05-20 is the 26th of the fourth lunar month; birthdays repeat every year.
        assertEquals(0, c.getInt(11));
        assertEquals(1990, c.getInt(12));
        assertEquals(4, c.getInt(13));
        assertEquals(26, c.getInt(14));
        assertEquals(1, c.getInt(23));
        assertEquals(2, c.getInt(5));
        assertEquals(1003, c.getInt(28));
        c.close();
        assertTrue(driver.top() instanceof MainActivity);
        // dataId 1 relies on the birthday being the first row inserted in this test.
        driver.start(new Intent(driver.app(), BirthDayActivity.class).putExtra("dataId", 1));
        assertTrue(driver.texts().contains("1990年四月廿六"));
        // The row under 已出生 counts the days since the birth date.
        long born = ChronoUnit.DAYS.between(LocalDate.of(1990, 5, 20), LocalDate.now());
        assertEquals(born + "天", ((TextView) driver.find("tv_day_left")).getText().toString());
    }

    @Test
    public void aBirthdayFoundBySearchOpensItsBirthdayPage() {
        add(addIntent(2, 1003, 1990, 5, 20), "妈妈生日");
        driver.start(new Intent(driver.app(), SearchActivity.class));
        driver.type("search_input_edit", "妈妈");
        // Typing alone lists matches; the result row is tapped before the search button is tried.
        assertTrue(driver.waitFor(() -> driver.texts().contains("妈妈生日")));
        driver.tap("search_ugc_txt");
        assertTrue(driver.top() instanceof BirthDayActivity);

        // The search button lists the local results.
        driver.back();
        driver.tap("tool_bar_right_txt");
        RecyclerView results = (RecyclerView) driver.find("search_result_recycler_view");
        // The recycler fills after the tap, so both a child and the text are polled.
        assertTrue(driver.waitFor(() -> results.getChildCount() > 0
                && AppDriver.viewWithText(results, "妈妈生日") != null));
    }

    @Test
    public void aReminderDetailShowsAndDeletesIt() {
        int id = add(addIntent(1, 0, 2026, 3, 1), "交房租");
        driver.start(new Intent(driver.app(), NoticeDetailActivity.class).putExtra("dataId", id));
        assertTrue(driver.texts().contains("交房租"));
        // Deleting from the detail closes it; queryRecord then finds no row for the id.
        driver.tap("tv_delete");
        assertFalse(driver.top() instanceof NoticeDetailActivity);
        Cursor c = CalendarDbManager.getInstance(driver.app()).queryRecord(id);
        assertFalse(c.moveToFirst());
        c.close();
    }

    @Test
    public void aNoteGroupNeedsANameAndIsAdded() {
        driver.start(new Intent(driver.app(), NoteAddGroupActivity.class));
        // Saving with no name must leave the screen open.
        driver.tap("tv_save");
        assertTrue(driver.top() instanceof NoteAddGroupActivity);
        driver.type("et_group_name", "工作");
        driver.tap("tv_save");
        Cursor c = CalendarDbManager.getInstance(driver.app()).queryGroups();
        assertTrue(c.moveToFirst());
        assertEquals("工作", c.getString(4));
        c.close();
    }

    @Test
    public void anEmptyTitleIsRefused() {
        driver.start(addIntent(0, 0, 2026, 3, 1));
        // Two spaces count as empty, so the title is refused as blank and not only as zero-length.
        driver.type("et_title", "  ");
        driver.tap("tv_save");
        assertTrue(driver.top() instanceof UGCDataAddActivity);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        Cursor notes = CalendarDbManager.getInstance(driver.app()).queryNotes();
        // queryNotes finding no row shows that the refused save wrote nothing.
        assertFalse(notes.moveToFirst());
        notes.close();
    }

    @Test
    public void editOpensTheRecordAndSavesItBack() {
        int id = add(addIntent(1, 0, 2026, 3, 1), "交房租");
        // data_id opens the stored record for editing instead of a new one.
        driver.start(new Intent(driver.app(), UGCDataAddActivity.class).putExtra("selectType", 1).putExtra("data_id", id));
        assertTrue(driver.texts().contains("交房租"));
        driver.type("et_title", "交房租和水电");
        driver.tap("rb_cycle_month");
        driver.tap("tv_save");
        Cursor c = record(id);
        assertEquals("交房租和水电", c.getString(6));
        assertEquals(2, c.getInt(23));
        assertEquals(5001, c.getInt(28));
        // A record not uploaded yet stays new.
        assertEquals(5, c.getInt(2));
        c.close();
    }

    @Test
    public void aSignedInBirthCardTapOnAnUnsyncedBirthdayWaitsForItsSync() throws Exception {
        // The birthday is stored while signed in, and the card tap must keep the detail page on
        // top.
        driver.signIn();
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DATE, 3);
        // Three days ahead keeps the birthday upcoming; the month is turned 1-based.
        int id = add(addIntent(2, 1003, soon.get(Calendar.YEAR), soon.get(Calendar.MONTH) + 1, soon.get(Calendar.DATE)), "小明");
        driver.start(new Intent(driver.app(), FestivalDetailActivity.class).putExtra("dataId", id).putExtra("sub_catid", 1003));
        driver.tap("rl_birth_card");
        assertTrue(driver.top() instanceof FestivalDetailActivity);
    }

    @Test
    public void theListShowsDaysLeftAndDeletes() {
        Calendar today = Calendar.getInstance();
        Calendar soon = (Calendar) today.clone();
        soon.add(Calendar.DATE, 3);
        add(addIntent(2, 1005, soon.get(Calendar.YEAR), soon.get(Calendar.MONTH) + 1, soon.get(Calendar.DATE)), "考试");
        // 1 January of last year is in the past whatever today is, so it lands among the expired
        // reminders.
        int past = add(addIntent(2, 1005, today.get(Calendar.YEAR) - 1, 1, 1), "去年的事");
        driver.start(new Intent(driver.app(), UGCDataListActivity.class).putExtra("intent_pos", 3));
        assertTrue(driver.waitFor(() -> driver.texts().contains("考试")));
        // The upcoming record is exactly three days away, shown here as 3天 and on its detail page
        // as 03.
        assertTrue(driver.texts().contains("3天"));
        assertTrue(driver.texts().contains("已过期提醒"));

        ListView list = (ListView) driver.find("lv_notice_all_list");
        View upcoming = rowOf(list, "考试");
        list.performItemClick(upcoming, list.getPositionForView(upcoming), 0);
        driver.waitMs(50);
        assertTrue(driver.top() instanceof FestivalDetailActivity);
        assertTrue(driver.texts().contains("考试"));
        assertTrue(driver.texts().contains("03"));
        driver.back();

        // The expired row is at the end, so the list is scrolled there to have its row laid out.
        list.setSelection(list.getCount() - 1);
        driver.waitMs(100);
        deleteInList(list, "去年的事");
        // The row must leave the list, and the check below confirms it is gone from the database
        // too.
        assertTrue(driver.waitFor(() -> !driver.texts().contains("去年的事")));
        Cursor c = CalendarDbManager.getInstance(driver.app()).queryRecord(past);
        assertFalse(c.moveToFirst());
        c.close();
    }

    @Test
    public void aRecordDeletedInTheListIsGoneFromTheTodayPageOpenedLater() {
        Calendar today = Calendar.getInstance();
        add(addIntent(2, 1005, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE)), "体检");
        // The today page is opened and left before the deletion, so the later today page must show
        // current data and not the record from the first visit.
        driver.start(new Intent(driver.app(), TodayActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("体检")));
        driver.tap("today_back_img");
        driver.start(new Intent(driver.app(), UGCDataListActivity.class).putExtra("intent_pos", 3));
        assertTrue(driver.waitFor(() -> driver.texts().contains("体检")));
        ListView list = (ListView) driver.find("lv_notice_all_list");
        deleteInList(list, "体检");
        assertTrue(driver.waitFor(() -> !driver.texts().contains("体检")));
        driver.back();
        driver.start(new Intent(driver.app(), TodayActivity.class));
        // 今天还没有记录 is the today page's empty text, shown once the deleted record is gone.
        assertTrue(driver.waitFor(() -> driver.texts().contains("今天还没有记录")));
        assertFalse(driver.texts().contains("体检"));
    }
}
