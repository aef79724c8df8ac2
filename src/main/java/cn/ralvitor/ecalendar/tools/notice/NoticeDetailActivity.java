/*
 * Reads the record through CalendarDbManager into one reused bean and fills the labels from it;
 * loadRecord runs at start and again after a successful edit. The next occurrence comes from
 * DayDiffCalculator, given today's date in the record's own calendar: Gregorian when isSolar is 1,
 * otherwise converted to lunar by CnNongLiManager. Deleting notifies ReminderManager and
 * DataChangeNotifier before the page closes.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.DataChangeNotifier;
import cn.ralvitor.ecalendar.common.DayDiffCalculator;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.tools.notebook.LunarFormatter;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;

/**
 * Detail page of a plain reminder (subCatId 5001), the record in the int extra "dataId": its
 * title, next date with the days left, time, repeat, reminder and note. Edit opens the editor and
 * shows the saved record again; delete removes it (a synced one is marked deleted for the next
 * sync).
 */
public class NoticeDetailActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult to reload after the editor returns.
     */
    private static final int REQUEST_EDIT = 1000;
    /**
     * Final, so the reload after editing refills this same object.
     */
    private final EcalendarTableDataRecordBean record = new EcalendarTableDataRecordBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        // A record that cannot be found closes the page at once.
        if (!loadRecord()) {
            close();
        }
    }

    private boolean loadRecord() {
        // -1 when the extra is absent; the cursor is closed whether or not a row was found.
        Cursor c = CalendarDbManager.getInstance(this).queryRecord(getIntent().getIntExtra("dataId", -1));
        boolean found = c.moveToFirst();
        if (found) {
            CalendarDbManager.readRecord(c, record);
            showRecord();
        }
        c.close();
        return found;
    }

    private void showRecord() {
        // Any value other than 1 is treated as lunar.
        boolean solar = record.isSolar == 1;
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR);
        // Calendar months run from 0, so 1 is added to get 1 to 12.
        int m = now.get(Calendar.MONTH) + 1;
        int d = now.get(Calendar.DAY_OF_MONTH);
        boolean leap = false;
        if (!solar) {
            // Indexes 0 to 2 are read as year, month and day, and index 6 as the leap-month flag.
            long[] lunar = new CnNongLiManager().calGongliToNongli(y, m, d);
            y = (int) lunar[0];
            m = (int) lunar[1];
            d = (int) lunar[2];
            leap = lunar[6] == 1;
        }
        // next[0] is the day count and next[1] to next[3] the date passed to getDateText below.
        int[] next = DayDiffCalculator.calculate(solar, y, m, d, leap, record.startYear, record.startMonth,
                record.startDay, record.cycle, record.cycleWeek);
        ((TextView) findViewById(R.id.tv_name)).setText(record.title);
        // 0 shows the today string, 3 gives "3" plus the day string, and -2 gives "2" plus the
        // tianqian string.
        String days = next[0] == 0 ? getString(R.string.today) : next[0] > 0 ? next[0] + getString(R.string.day)
                : -next[0] + getString(R.string.tianqian);
        ((TextView) findViewById(R.id.tv_days)).setText(days);
        ((TextView) findViewById(R.id.tv_date)).setText(LunarFormatter.getDateText(next[1], next[2], next[3], solar, true)
                + "  " + UiUtils.formatTime(record.startHour, record.startMinute));
        ((TextView) findViewById(R.id.tv_cycle)).setText(UiUtils.getCycleDescription(record));
        ((TextView) findViewById(R.id.tv_remind)).setText(record.isRing == 0 ? getString(R.string.noNotice)
                : LunarFormatter.formatAdvance(record.advance));
        ((TextView) findViewById(R.id.tv_note)).setText(record.note);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            close();
        } else if (id == R.id.tv_edit) {
            Intent intent = new Intent(this, UGCDataAddActivity.class);
            intent.putExtra("selectType", 1);
            // The editor receives the id under "data_id", while this page reads "dataId".
            intent.putExtra("data_id", record.id);
            startActivityForResult(intent, REQUEST_EDIT);
        } else if (id == R.id.tv_delete) {
            CalendarDbManager dbManager = CalendarDbManager.getInstance(this);
            // With no sid the row is deleted outright; otherwise it stays and gets flag 7, the
            // same value passed to ReminderManager below.
            if (TextUtils.isEmpty(record.sid)) {
                dbManager.deleteById(record.id);
            } else {
                dbManager.updateFlag(record.id, 7, 0);
            }
            // The bean still holds the deleted record's values, so the notifications use them
            // before close.
            ReminderManager.getInstance(this).notifyDataChanged(record.id, 7, record.lineType, record.subCatId);
            DataChangeNotifier.notifyDataChanged();
            close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            // Any other result leaves the shown values unchanged.
            loadRecord();
        }
    }
}
