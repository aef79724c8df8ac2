/*
 * Builds one EcalendarTableDataBean from intent extras or a stored row, shows it in radio groups
 * and date and time texts, and writes it back on save. Each radio group maps to bean fields
 * through parallel arrays. A button's position in TYPE_IDS indexes TYPE_LINES and TYPE_SUB_CATS,
 * its position in CYCLE_IDS is the cycle value itself, and its position in ADVANCE_IDS indexes
 * ADVANCES. onCreate must load or initialize the bean before checking any button, and the kind
 * listener is attached after the first check. Lunar dates stay as entered, with isLeapMonth, and
 * are converted to a Gregorian moment only for the time field on save.
 */
package cn.ralvitor.ecalendar.tools.ugc;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.DataChangeNotifier;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.wheel.TimeWheelDialog;
import cn.ralvitor.ecalendar.tools.wheel.WheelDatePickerDialog;

/**
 * Editor for user records: a note (line type 8, sub category 8002), a reminder (5, 5001), or a
 * birthday, anniversary or countdown (2, 1003/1004/1005). Extras used by the callers:
 * "selectType" (0 note, 1 reminder, 2 birthday/anniversary/countdown, the kind then from
 * "data_sub_catid"), "year"/"month"/"date" (the solar date to start on), "data_id" (the record to
 * edit; its own kind is kept) and "only_one_str" (the kind can't be changed). Saving stores the
 * record in CalendarDbManager, tells ReminderManager and returns RESULT_OK; an empty title is
 * refused.
 */
public class UGCDataAddActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Parallel to TYPE_LINES and TYPE_SUB_CATS: index 0 note, 1 reminder, 2 birthday, 3
     * anniversary, 4 countdown.
     */
    private static final int[] TYPE_IDS = {R.id.rb_type_note, R.id.rb_type_remind, R.id.rb_type_birthday,
            R.id.rb_type_anniversary, R.id.rb_type_countdown};
    private static final int[] TYPE_LINES = {8, 5, 2, 2, 2};
    private static final int[] TYPE_SUB_CATS = {8002, 5001, 1003, 1004, 1005};
    /**
     * The position of the checked button is stored as bean.cycle: 0 once, 1 yearly, 2 monthly, 3
     * weekly, 4 daily.
     */
    private static final int[] CYCLE_IDS = {R.id.rb_cycle_once, R.id.rb_cycle_year, R.id.rb_cycle_month,
            R.id.rb_cycle_week, R.id.rb_cycle_day};
    /**
     * Parallel to ADVANCES: none, on time, a day before.
     */
    private static final int[] ADVANCE_IDS = {R.id.rb_advance_none, R.id.rb_advance_ontime, R.id.rb_advance_day};
    /**
     * Seconds before the event for each reminder choice; -1 is no reminder.
     */
    private static final long[] ADVANCES = {-1, 0, 86400};

    private EditText titleEdit;
    private EditText noteEdit;
    private TextView dateText;
    private TextView timeText;
    private RadioGroup typeGroup;
    private RadioGroup cycleGroup;
    private RadioGroup advanceGroup;

    private EcalendarTableDataBean bean = new EcalendarTableDataBean();
    /**
     * True only when loadRecord found the row; the kind then stays fixed and save updates the row
     * instead of inserting one.
     */
    private boolean isEdit;
    /**
     * 1 when a lunar start date falls in a leap month; solar dates always use 0.
     */
    private int isLeapMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_data_add);
        titleEdit = (EditText) findViewById(R.id.et_title);
        noteEdit = (EditText) findViewById(R.id.et_note);
        dateText = (TextView) findViewById(R.id.tv_date);
        timeText = (TextView) findViewById(R.id.tv_time);
        typeGroup = (RadioGroup) findViewById(R.id.rg_type);
        cycleGroup = (RadioGroup) findViewById(R.id.rg_cycle);
        advanceGroup = (RadioGroup) findViewById(R.id.rg_advance);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        dateText.setOnClickListener(this);
        timeText.setOnClickListener(this);

        int dataId = getIntent().getIntExtra("data_id", -1);
        // An id that finds no row leaves isEdit false, so the screen falls back to a new record.
        if (dataId > 0) {
            loadRecord(dataId);
        }
        if (isEdit) {
            typeGroup.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.ugc_edit_title);
        } else {
            initNewRecord();
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.ugc_add_title);
        }
        // The kind comes from the record or the extras; for example, lineType 2 with sub category
        // 1004 checks the anniversary button.
        typeGroup.check(TYPE_IDS[typeIndex(bean.lineType, bean.subCatId)]);
        // Checked after the first kind is set, so only a change by the user resets the repeat.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int index = indexOf(TYPE_IDS, checkedId);
                // A change of kind resets the repeat to that kind's default, so picking birthday
                // checks yearly.
                cycleGroup.check(CYCLE_IDS[defaultCycle(index)]);
            }
        });
        titleEdit.setText(bean.title);
        noteEdit.setText(bean.note);
        // Stored cycles above 4 show as daily.
        cycleGroup.check(CYCLE_IDS[Math.min(bean.cycle, CYCLE_IDS.length - 1)]);
        // A record that doesn't ring checks "none", and an advance of a day or more checks "day
        // before". Anything else, such as 3600, checks "on time".
        advanceGroup.check(ADVANCE_IDS[bean.isRing == 0 ? 0 : bean.advance >= 86400 ? 2 : 1]);
        showDate();
    }

    private void loadRecord(int id) {
        Cursor c = CalendarDbManager.getInstance(this).queryRecord(id);
        // readRecord fills the bean from the first row only; the cursor is closed either way.
        if (c.moveToFirst()) {
            CalendarDbManager.readRecord(c, bean);
            isEdit = true;
            try {
                // The leap-month flag lives in the record's data JSON; empty or unparsable data
                // counts as not leap.
                isLeapMonth = TextUtils.isEmpty(bean.data) ? 0 : new JSONObject(bean.data).optInt("isLeapMonth");
            } catch (Exception e) {
                isLeapMonth = 0;
            }
        }
        c.close();
    }

    private void initNewRecord() {
        Calendar now = Calendar.getInstance();
        // Missing date extras fall back to today; the start time is always now.
        bean.startYear = getIntent().getIntExtra("year", now.get(Calendar.YEAR));
        bean.startMonth = getIntent().getIntExtra("month", now.get(Calendar.MONTH) + 1);
        bean.startDay = getIntent().getIntExtra("date", now.get(Calendar.DAY_OF_MONTH));
        bean.startHour = now.get(Calendar.HOUR_OF_DAY);
        bean.startMinute = now.get(Calendar.MINUTE);
        bean.isSolar = 1;
        int index;
        switch (getIntent().getIntExtra("selectType", 1)) {
            case 0:
                index = 0;
                break;
            case 2:
                // Only sub categories 1004 and 1005 lead past index 2. Any other value, including
                // an unknown one that yields -1, becomes birthday through Math.max; 8002 gives 0
                // and also becomes 2.
                index = Math.max(2, indexOf(TYPE_SUB_CATS, getIntent().getIntExtra("data_sub_catid", 1003)));
                break;
            default:
                index = 1;
                break;
        }
        bean.lineType = TYPE_LINES[index];
        bean.subCatId = TYPE_SUB_CATS[index];
        bean.cycle = defaultCycle(index);
        // Notes start without ringing; every other kind rings.
        bean.isRing = index == 0 ? 0 : 1;
        if (getIntent().getBooleanExtra("only_one_str", false)) {
            for (int i = 0; i < TYPE_IDS.length; i++) {
                // With only_one_str, only the chosen kind's button stays visible.
                findViewById(TYPE_IDS[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Birthdays and anniversaries repeat every year; the other kinds happen once.
     */
    private static int defaultCycle(int typeIndex) {
        return typeIndex == 2 || typeIndex == 3 ? 1 : 0;
    }

    private static int typeIndex(int lineType, int subCatId) {
        int index = indexOf(TYPE_SUB_CATS, subCatId);
        if (index >= 0) {
            return index;
        }
        // An unknown sub category falls back on the line type: 2 gives birthday, 5 gives reminder,
        // and anything else gives note.
        return lineType == 2 ? 2 : lineType == 5 ? 1 : 0;
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private void showDate() {
        if (bean.isSolar == 1) {
            dateText.setText(bean.startYear + "年" + bean.startMonth + "月" + bean.startDay + "日");
        } else {
            // The 1-based lunar month and day are shifted to 0-based indexes into the
            // CnNongLiManager tables, with the leap mark put before the month.
            dateText.setText("农历" + bean.startYear + "年" + (isLeapMonth == 1 ? "闰" : "")
                    + CnNongLiManager.lunarMonth[bean.startMonth - 1] + CnNongLiManager.lunarDate[bean.startDay - 1]);
        }
        timeText.setText(UiUtils.formatTime(bean.startHour, bean.startMinute));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            close();
        } else if (id == R.id.tv_save) {
            save();
        } else if (id == R.id.tv_date) {
            // The picker opens in the record's current calendar mode and may switch it.
            final WheelDatePickerDialog dialog = new WheelDatePickerDialog(this, bean.isSolar == 1,
                    bean.startYear, bean.startMonth, bean.startDay, isLeapMonth);
            dialog.setPositiveButton(getString(R.string.btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.isSolar = dialog.isSolar ? 1 : 0;
                    bean.startYear = dialog.year;
                    bean.startMonth = dialog.month;
                    bean.startDay = dialog.day;
                    // A solar pick clears the leap flag; a lunar pick takes the dialog's
                    // leapMonth.
                    isLeapMonth = dialog.isSolar ? 0 : dialog.leapMonth;
                    showDate();
                    dialog.cancel();
                }
            });
            dialog.setNegativeButton(getString(R.string.btn_cancel), null);
            dialog.show();
        } else if (id == R.id.tv_time) {
            final TimeWheelDialog dialog = new TimeWheelDialog(this, bean.startHour, bean.startMinute);
            dialog.initView();
            dialog.setPositiveButton(getString(R.string.btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.startHour = dialog.hour;
                    bean.startMinute = dialog.minute;
                    // showDate rewrites the time text as well as the date.
                    showDate();
                    dialog.cancel();
                }
            });
            dialog.setNegativeButton(getString(R.string.btn_cancel), null);
            dialog.show();
        }
    }

    private void save() {
        String title = titleEdit.getText().toString().trim();
        // The title is trimmed first, so whitespace alone counts as empty.
        if (TextUtils.isEmpty(title)) {
            UiUtils.showToast(this, R.string.canNotNull);
            return;
        }
        int type = indexOf(TYPE_IDS, typeGroup.getCheckedRadioButtonId());
        // When editing, the kind stays as stored, since the type buttons are hidden.
        if (!isEdit) {
            bean.lineType = TYPE_LINES[type];
            bean.subCatId = TYPE_SUB_CATS[type];
        }
        bean.title = title;
        bean.note = noteEdit.getText().toString();
        bean.cycle = indexOf(CYCLE_IDS, cycleGroup.getCheckedRadioButtonId());
        // "Day before" gives 86400, so isRing becomes 1 and advance 86400. "None" gives -1, so
        // isRing becomes 0 and advance 0.
        long advance = ADVANCES[indexOf(ADVANCE_IDS, advanceGroup.getCheckedRadioButtonId())];
        bean.isRing = advance < 0 ? 0 : 1;
        bean.advance = Math.max(advance, 0);
        // buildData must run after isRing and advance are set, because it copies them into the
        // JSON.
        bean.data = buildData();
        // Stored as the millis of the Gregorian start, for lunar records too.
        bean.time = solarMillis();
        bean.updateTime = System.currentTimeMillis();
        // 0 marks the row for the next sync.
        bean.syncStatus = 0;
        CalendarDbManager dbManager = CalendarDbManager.getInstance(this);
        if (isEdit) {
            // A row not yet uploaded stays new.
            bean.flag = bean.flag == 5 ? 5 : 6;
            dbManager.updateRecord(bean);
        } else {
            bean.flag = 5;
            bean.timestamp = bean.updateTime;
            // The value returned by insert becomes the id passed to ReminderManager below.
            bean.id = (int) dbManager.insert(bean);
        }
        // ReminderManager is told only after the row is written, so it gets the final id, flag and
        // kind.
        ReminderManager.getInstance(this).notifyDataChanged(bean.id, bean.flag, bean.lineType, bean.subCatId);
        DataChangeNotifier.notifyDataChanged();
        setResult(Activity.RESULT_OK);
        close();
    }

    /**
     * The data JSON of the record, keeping the keys it already had: the lunar leap-month flag and
     * the reminder offsets.
     */
    private String buildData() {
        try {
            JSONObject data = TextUtils.isEmpty(bean.data) ? new JSONObject() : new JSONObject(bean.data);
            // Solar records always store 0 here.
            data.put("isLeapMonth", bean.isSolar == 1 ? 0 : isLeapMonth);
            JSONArray advances = new JSONArray();
            if (bean.isRing == 1) {
                // At most one offset is written, and the array stays empty without ringing. A
                // day-before reminder gives {"isLeapMonth":0,"advances":[86400]}.
                advances.put(bean.advance);
            }
            data.put("advances", advances);
            return data.toString();
        } catch (Exception e) {
            // If the old data is not valid JSON, it is kept unchanged.
            return bean.data;
        }
    }

    /**
     * The start as a moment of the Gregorian calendar; lunar dates are converted.
     */
    private long solarMillis() {
        int y = bean.startYear;
        int m = bean.startMonth;
        int d = bean.startDay;
        if (bean.isSolar == 0) {
            // nongliToGongli returns the year, month and day in its first three slots.
            long[] solar = new CnNongLiManager().nongliToGongli(y, m, d, isLeapMonth == 1);
            y = (int) solar[0];
            m = (int) solar[1];
            d = (int) solar[2];
        }
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the result falls on a whole minute.
        c.clear();
        // Calendar months are 0-based, hence m - 1.
        c.set(y, m - 1, d, bean.startHour, bean.startMinute);
        return c.getTimeInMillis();
    }
}
