/*
 * Builds a three-panel date calculator from one inflated layout. The panels give the day interval
 * between two dates, the date reached by moving a start date forward or back by a number of days,
 * and a conversion of one date between the solar and lunar calendars. Each panel keeps its own
 * DateInfo, which a shared wheel picker dialog edits and whose display text is pushed into the
 * panel's label. Lunar dates are turned into solar ones through a lazily created CnNongLiManager
 * before any Calendar arithmetic. The owner attaches getRootView() and calls switchTab to show one
 * panel at a time, while every click arrives at onClick and is dispatched by view id.
 */
package cn.ralvitor.ecalendar.tools.calculate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AlmanacInfo;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.AlmanacManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelDatePickerDialog;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as the single click listener for every tappable view in the layout, so all taps reach
 * onClick and are told apart by their ids.
 */
public class CalculatorView implements OnClickListener{
    private Activity activity;
    private View rootView;
    private LinearLayout jiangeLayout;
    private RelativeLayout jiangeStartLayout;
    private TextView jiangeStartText;
    private RelativeLayout jiangeEndLayout;
    private TextView jiangeEndText;
    private TextView jiangeResultText;
    private Button jiangeButton;
    private LinearLayout tuisuanLayout;
    private RelativeLayout tuisuanStartLayout;
    private TextView tuisuanStartText;
    private EditText dayCountEdit;
    private RadioButton tuisuanAfterRadio;
    private RadioButton tuisuanBeforeRadio;
    private Button tuisuanButton;
    private LinearLayout yinyangLayout;
    private RelativeLayout yinyangStartLayout;
    private TextView yinyangStartText;
    private RadioGroup yinyangRadioGroup;
    private RadioButton yinyangLunarRadio;
    private RadioButton yinyangSolarRadio;
    private Button yinyangButton;

    /**
     * Start date of the interval panel; it may be solar or lunar, depending on what the picker
     * last returned.
     */
    private DateInfo jiangeStartDate;
    private DateInfo jiangeEndDate;
    /**
     * Start date of the offset panel; calculateOffsetDate reads it but never writes it back.
     */
    private DateInfo tuisuanDate;
    /**
     * Input date of the conversion panel; the radio listener keeps it in the calendar opposite to
     * the checked target.
     */
    private DateInfo yinyangDate;

    /**
     * One picker field serves all four date rows, and each OK handler reads its result back from
     * this field, so only one dialog may be open at a time.
     */
    private WheelDatePickerDialog pickerDialog;
    /**
     * Set to true the first time the interval button is pressed and never reset, so later start or
     * end picks recompute the interval at once.
     */
    private boolean calculateRequested = false;

    /**
     * Created on first use at whichever site needs a conversion, then reused for the life of this
     * view.
     */
    private CnNongLiManager calendarManager;

    /**
     * Solar date produced by the last offset calculation and handed to the add screen; these stay
     * 0 until calculateOffsetDate has run.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    private TextView yearMonthText;
    private TextView dateText;
    private TextView lunarYearText;
    private TextView lunarDayText;
    private TextView dayAfterText;
    private TextView lunarMonthText;
    private TextView yiText;
    private TextView jiText;
    private TextView newAddButton;

    private ConstraintLayout tuisuanResultLayout;
    private TextView weekText;
    private TextView yinyangResultText;
    private ConstraintLayout yinyangResultLayout;
    private TextView yinyangNewAddText;

    /**
     * Inflating with a null parent drops the layout root's own layout parameters until the caller
     * attaches the view somewhere.
     */
    public CalculatorView(Activity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.calculate_view, null);
        initViews();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Binds every view, sets all three panels' dates to today and registers the listeners; it must
     * run before anything else, because every other method dereferences these fields.
     */
    private void initViews() {
        jiangeLayout = rootView.findViewById(R.id.linearLayout_jiange);
        jiangeStartLayout = rootView.findViewById(R.id.rl_jiange_start);
        jiangeEndLayout = rootView.findViewById(R.id.rl_jiange_end);
        jiangeStartLayout.setOnClickListener(this);
        jiangeEndLayout.setOnClickListener(this);
        jiangeStartText = rootView.findViewById(R.id.textView_jiange_start);
        jiangeEndText = rootView.findViewById(R.id.textView_jiange_end);
        jiangeResultText = rootView.findViewById(R.id.textView_jiange_result);
        jiangeButton = rootView.findViewById(R.id.button2);
        jiangeButton.setOnClickListener(this);
        jiangeStartDate = new DateInfo(activity);
        jiangeEndDate = new DateInfo(activity);
        // Both interval dates start as today, so pressing calculate straight away gives an
        // interval of 0 days.
        jiangeStartDate.setToToday();
        jiangeEndDate.setToToday();
        jiangeStartText.setText(jiangeStartDate.getDisplayText());
        jiangeEndText.setText(jiangeEndDate.getDisplayText());
        jiangeResultText.setText("");
        // The result stays hidden until calculateInterval makes it visible.
        jiangeResultText.setVisibility(View.GONE);

        tuisuanLayout = rootView.findViewById(R.id.linearLayout_tuisuan);
        tuisuanStartLayout = rootView.findViewById(R.id.rl_tuisuan_start);
        tuisuanStartLayout.setOnClickListener(this);
        tuisuanStartText = rootView.findViewById(R.id.textView_tuisuan_start);
        dayCountEdit = rootView.findViewById(R.id.editText1);

        tuisuanAfterRadio = rootView.findViewById(R.id.radio0);
        tuisuanBeforeRadio = rootView.findViewById(R.id.radio1);
        tuisuanButton = rootView.findViewById(R.id.button3);
        tuisuanButton.setOnClickListener(this);
        tuisuanDate = new DateInfo(activity);
        tuisuanDate.setToToday();
        tuisuanStartText.setText(tuisuanDate.getDisplayText());

        tuisuanResultLayout = rootView.findViewById(R.id.cl_tuisuan_result_parent);
        yearMonthText = rootView.findViewById(R.id.tv_year_and_month);
        dateText = rootView.findViewById(R.id.tv_date);
        lunarYearText = rootView.findViewById(R.id.tv_nongli_year);
        lunarDayText = rootView.findViewById(R.id.tv_nonli_month_and_day);
        dayAfterText = rootView.findViewById(R.id.tv_day_after);
        lunarMonthText = rootView.findViewById(R.id.tv_nongli_month);
        yiText = rootView.findViewById(R.id.tv_yi);
        jiText = rootView.findViewById(R.id.tv_ji);
        newAddButton = rootView.findViewById(R.id.tv_new_add);
        UiUtils.applyButtonStyle(newAddButton, 2, 4);
        newAddButton.setTextColor(AppConstants.themeColor);
        newAddButton.setOnClickListener(this);

        yinyangLayout = rootView.findViewById(R.id.linearLayout_yinyang);
        yinyangStartLayout = rootView.findViewById(R.id.rl_yinyang_start);
        yinyangStartLayout.setOnClickListener(this);
        yinyangStartText = rootView.findViewById(R.id.textView_yinyang_start);
        yinyangRadioGroup = rootView.findViewById(R.id.radioGroup2);
        yinyangLunarRadio = rootView.findViewById(R.id.radio2);
        yinyangSolarRadio = rootView.findViewById(R.id.radio3);
        yinyangButton = rootView.findViewById(R.id.button4);
        yinyangButton.setOnClickListener(this);
        yinyangDate = new DateInfo(activity);
        yinyangDate.setToToday();
        yinyangStartText.setText(yinyangDate.getDisplayText());

        yinyangResultLayout = rootView.findViewById(R.id.cl_yinyang_result_parent);
        weekText = rootView.findViewById(R.id.tv_week);
        yinyangResultText = rootView.findViewById(R.id.textView_yinyang_result);
        yinyangNewAddText = rootView.findViewById(R.id.tv_new_add_for_yinyang);
        UiUtils.applyButtonStyle(yinyangNewAddText, 2, 4);
        yinyangNewAddText.setTextColor(AppConstants.themeColor);
        yinyangNewAddText.setOnClickListener(this);
        // Only the interval panel shows at start, which matches switchTab(1).
        jiangeLayout.setVisibility(View.VISIBLE);
        tuisuanLayout.setVisibility(View.GONE);
        yinyangLayout.setVisibility(View.GONE);
        // The checked radio names the calendar to convert into, so whenever the target changes the
        // input date is moved into the other calendar; the day itself stays the same.
        yinyangRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Target is lunar, so a lunar input is re-expressed as solar; elements 0 to 2 of
                // nongliToGongli are used as solar year, month and day, with a 1-based month.
                if (checkedId == yinyangLunarRadio.getId()){
                    if (!yinyangDate.isSolar) {
                        if (calendarManager == null) {
                            calendarManager = new CnNongLiManager();
                        }
                        long[] ls = calendarManager.nongliToGongli(yinyangDate.year,
                                yinyangDate.month, yinyangDate.day, yinyangDate.isLeapMonth);
                        // Conversion to solar always clears the leap flag.
                        yinyangDate.setDate((int)ls[0], (int)ls[1],(int)ls[2], true, false);
                    }
                    yinyangStartText.setText(yinyangDate.getDisplayText());

                } else if (checkedId == yinyangSolarRadio.getId()) {
                    // Target is solar, so a solar input is re-expressed as lunar; element 6 of the
                    // result equal to 1 marks a leap month.
                    if (yinyangDate.isSolar) {
                        if (calendarManager == null) {
                            calendarManager = new CnNongLiManager();
                        }
                        long[] ls = calendarManager.calGongliToNongli(yinyangDate.year, yinyangDate.month, yinyangDate.day);
                        yinyangDate.setDate((int)ls[0], (int)ls[1],(int)ls[2], false, ls[6] == 1);
                    }
                    yinyangStartText.setText(yinyangDate.getDisplayText());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_jiange_start:
                // A tap is ignored while a picker is already showing, so a double tap cannot
                // replace the dialog that the OK handler reads from.
                if (pickerDialog != null && pickerDialog.isShowing()) {
                    return;
                }
                // The picker opens on the row's current date in its current calendar, with the
                // leap flag passed as 1 or 0.
                pickerDialog = new WheelDatePickerDialog(activity, jiangeStartDate.isSolar, jiangeStartDate
                        .year, jiangeStartDate.month, jiangeStartDate.day, jiangeStartDate.isLeapMonth ? 1 : 0);
                pickerDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker's own isSolar replaces the row's, so a row can switch
                        // calendars through the picker.
                        jiangeStartDate.setDate(pickerDialog.year, pickerDialog.month, pickerDialog.day, pickerDialog.isSolar, pickerDialog.leapMonth == 1);
                        jiangeStartText.setText(jiangeStartDate.getDisplayText());
                        pickerDialog.cancel();
                        if (calculateRequested) { // 已计算过则立即重新计算
                            calculateInterval(jiangeStartDate, jiangeEndDate);
                        }
                    }
                });
                pickerDialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
                pickerDialog.show();
                break;
            case R.id.rl_jiange_end:
                if (pickerDialog != null && pickerDialog.isShowing()) {
                    return;
                }
                pickerDialog = new WheelDatePickerDialog(activity, jiangeEndDate.isSolar, jiangeEndDate
                        .year, jiangeEndDate.month, jiangeEndDate.day, jiangeEndDate.isLeapMonth ? 1 : 0);
                pickerDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jiangeEndDate.setDate(pickerDialog.year, pickerDialog.month, pickerDialog.day, pickerDialog.isSolar, pickerDialog.leapMonth == 1);
                        jiangeEndText.setText(jiangeEndDate.getDisplayText());
                        pickerDialog.cancel();
                        if (calculateRequested) {
                            calculateInterval(jiangeStartDate, jiangeEndDate);
                        }
                    }
                });
                pickerDialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
                pickerDialog.show();
                break;
            // Marks that a result is on screen so later date picks refresh it, then computes the
            // interval with the two current dates.
            case R.id.button2:
                calculateRequested = true;
                calculateInterval(jiangeStartDate, jiangeEndDate);
                break;
            case R.id.rl_tuisuan_start:
                if (pickerDialog != null && pickerDialog.isShowing()) {
                    return;
                }
                pickerDialog = new WheelDatePickerDialog(activity, tuisuanDate.isSolar, tuisuanDate
                        .year, tuisuanDate.month, tuisuanDate.day, tuisuanDate.isLeapMonth ? 1 : 0);
                pickerDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tuisuanDate.setDate(pickerDialog.year, pickerDialog.month, pickerDialog.day, pickerDialog.isSolar, pickerDialog.leapMonth == 1);
                        tuisuanStartText.setText(tuisuanDate.getDisplayText());
                        pickerDialog.cancel();
                    }
                });
                pickerDialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
                pickerDialog.show();
                break;
            case R.id.button3:
                // An empty or blank field shows an inline error, and nothing is computed.
                if (dayCountEdit.getText().toString().trim().equals("")){
                    dayCountEdit.setError(Html.fromHtml("<font color=\"#000000\">请输入天数</font>"));
                    return;
                }
                int dayCount = 0;
                try {
                    // Text that is not an integer, or one beyond int range such as 3000000000,
                    // leaves dayCount at 0.
                    dayCount = Integer.valueOf(dayCountEdit.getText().toString().trim());
                } catch (Exception e) {
                    // 无法解析时按0天计算
                }
                // The before radio negates the count, so 10 with before checked moves the date 10
                // days back.
                calculateOffsetDate(tuisuanDate, tuisuanBeforeRadio.isChecked() ? -dayCount : dayCount);
                break;
            case R.id.rl_yinyang_start:
                if (pickerDialog != null && pickerDialog.isShowing()) {
                    return;
                }
                pickerDialog = new WheelDatePickerDialog(activity, yinyangDate.isSolar, yinyangDate
                        .year, yinyangDate.month, yinyangDate.day, yinyangDate.isLeapMonth ? 1 : 0);
                // The conversion picker opens in yinyangDate's current calendar and calls
                // hideTypeSwitch before it is shown.
                pickerDialog.hideTypeSwitch();
                pickerDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        yinyangDate.setDate(pickerDialog.year, pickerDialog.month, pickerDialog.day, pickerDialog.isSolar, pickerDialog.leapMonth == 1);
                        yinyangStartText.setText(yinyangDate.getDisplayText());
                        pickerDialog.cancel();
                    }
                });
                pickerDialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
                pickerDialog.show();
                break;
            case R.id.button4:
                updateYinyangResult();
                break;
            // Opens the add screen for the date found by the last offset calculation, held in
            // selectedYear, selectedMonth and selectedDay.
            case R.id.tv_new_add:
                Intent intent = new Intent(activity, UGCDataAddActivity.class);
                intent.putExtra("selectType", 1);
                intent.putExtra("year", selectedYear);
                intent.putExtra("month", selectedMonth);
                intent.putExtra("date", selectedDay);
                activity.startActivity(intent);
                break;
            case R.id.tv_new_add_for_yinyang:
                Intent intent1 = new Intent(activity, UGCDataAddActivity.class);
                // The add screen always receives a solar year, month and day, so a lunar input is
                // converted first; the day goes under the key date.
                if(yinyangDate.isSolar) {
                    intent1.putExtra("year", yinyangDate.year);
                    intent1.putExtra("month", yinyangDate.month);
                    intent1.putExtra("date", yinyangDate.day);
                }else {
                    if (calendarManager == null) {
                        calendarManager = new CnNongLiManager();
                    }
                    long[] lon = calendarManager.nongliToGongli(yinyangDate.year, yinyangDate.month, yinyangDate.day, yinyangDate.isLeapMonth);
                    intent1.putExtra("year", (int)lon[0]);
                    intent1.putExtra("month", (int)lon[1]);
                    intent1.putExtra("date", (int)lon[2]);
                }
                intent1.putExtra("selectType", 1);
                activity.startActivity(intent1);
                break;
        }
    }

    /**
     * Computes the day count between two dates and writes the text into jiangeResultText. When the
     * dates lie in different years, it also splits the span into whole years plus leftover days.
     * The inputs are copied first, so converting a lunar copy to solar leaves the panel's dates
     * and labels untouched. Either order is accepted, and a negative difference runs the same
     * logic with the roles of start and end swapped.
     */
    public void calculateInterval(DateInfo startDateInfo, DateInfo endDateInfo) {
        DateInfo start = new DateInfo(activity);
        start.setDate(startDateInfo.year, startDateInfo.month, startDateInfo.day, startDateInfo.isSolar, startDateInfo.isLeapMonth);
        DateInfo end = new DateInfo(activity);
        end.setDate(endDateInfo.year, endDateInfo.month, endDateInfo.day, endDateInfo.isSolar, endDateInfo.isLeapMonth);
        // Each Calendar keeps the current time of day, and set only changes year, month and day.
        // The two instants therefore differ by whole days plus the moment between the two
        // getInstance calls.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        long difDays;
        // 农历日期先转换为公历
        if (start.isSolar) {
            // Calendar months are 0-based, so March (3) is set as 2.
            startDate.set(start.year, start.month - 1, start.day);
        } else {
            if (calendarManager == null) {
                calendarManager = new CnNongLiManager();
            }
            long[] ls = calendarManager.nongliToGongli(start.year, start.month, start.day, start.isLeapMonth);
            startDate.set((int)ls[0], (int)ls[1]-1, (int)ls[2]);
            // After conversion the copy is marked solar and holds solar fields, so the year and
            // month comparisons below always compare solar values.
            start.isSolar = true;
            start.year = (int)ls[0];
            start.month = (int)ls[1];
            start.day = (int)ls[2];
        }
        if (end.isSolar) {
            endDate.set(end.year, end.month - 1, end.day);
        } else {
            if (calendarManager == null) {
                calendarManager = new CnNongLiManager();
            }
            long[] ls = calendarManager.nongliToGongli(end.year, end.month, end.day, end.isLeapMonth);
            endDate.set((int)ls[0], (int)ls[1]-1, (int)ls[2]);
            end.isSolar = true;
            end.year = (int)ls[0];
            end.month = (int)ls[1];
            end.day = (int)ls[2];
        }
        jiangeResultText.setVisibility(View.VISIBLE);
        long dif = endDate.getTimeInMillis() - startDate.getTimeInMillis();
        // Start later than end: the start date now counts as the far end of the span.
        if (dif < 0) {
            // 结束日期早于开始日期，加半天以抵消时刻误差
            int days = (int)((startDate.getTimeInMillis() + 12 * 60 * 60 * 1000 - endDate.getTimeInMillis() ) / (1000 * 60 * 60 * 24));
            // Same year: only the day count is shown.
            if (start.year == end.year) {
                jiangeResultText.setText("间隔 " + days + " 天");
            } else if (start.year - end.year == 1) {
                // True only when start's month and day fall strictly after end's; an equal month
                // and day falls through to the plain day count.
                if (start.month >= end.month && (start.month != end.month || start.day > end.day)) {
                    int fillDayCount;
                    difDays = startDate.getTimeInMillis();
                    Calendar filled = Calendar.getInstance();
                    // Anniversary of the end date in the start year; the leftover days run from it
                    // up to the start.
                    filled.set(start.year, end.month - 1, end.day);
                    fillDayCount = (int)(  (difDays + 12 * 60 * 60 * 1000 - filled.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                    jiangeResultText.setText("间隔 " + days + " 天   1年零" + fillDayCount + "天");
                } else {
                    jiangeResultText.setText("间隔 " + days + " 天");
                }
            } else {
                // Two or more years apart: a start month and day on or after end's fits the full
                // year difference, and an exact match reports whole years with no leftover days.
                if (start.month >= end.month && (start.month != end.month || start.day >= end.day)) {
                    if (start.month == end.month && start.day == end.day) {
                        jiangeResultText.setText("间隔 " + days + " 天   " + (start.year - end.year) + "年");
                    } else {
                        int fillDayCount;
                        difDays = startDate.getTimeInMillis();
                        Calendar filled = Calendar.getInstance();
                        filled.set(start.year, end.month - 1, end.day);
                        fillDayCount = (int)(  (difDays + 12 * 60 * 60 * 1000 - filled.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                        jiangeResultText.setText("间隔 " + days + " 天   " + (start.year - end.year) + "年零" + fillDayCount + "天");
                    }
                }else {
                    // Start's month and day fall before end's, so one fewer whole year fits, and
                    // the anniversary is taken in the year before start.
                    int fillDayCount;
                    difDays = startDate.getTimeInMillis();
                    Calendar filled = Calendar.getInstance();
                    // Example: start 2022-05-01 and end 2020-08-01 use 2021-08-01, which gives 1
                    // whole year and 273 leftover days.
                    filled.set(start.year - 1, end.month - 1, end.day);
                    fillDayCount = (int)(  (difDays + 12 * 60 * 60 * 1000 - filled.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                    jiangeResultText.setText("间隔 " + days + " 天   " + (start.year - end.year - 1) + "年零" + fillDayCount + "天");
                }
            }
        } else {
            // 加半天以抵消时刻误差, as in the backward case, so a short day such as a
            // daylight-saving transition still truncates to the intended count.
            int days = (int)((dif + 12 * 60 * 60 * 1000) / (1000 * 60 * 60 * 24));
            jiangeResultText.setText("间隔 " + days + " 天");
            // Same year: only the day count is shown; with different years the text below replaces
            // it.
            if (start.year == end.year) {
                jiangeResultText.setText("间隔 " + days + " 天");
            } else if (end.year - start.year == 1) {
                // True only when end's month and day fall strictly after start's; for example
                // 2021-03-01 to 2022-03-01 shows only 365 days with no year part.
                if (end.month >= start.month && (start.month != end.month || end.day > start.day)) {
                    int fillDayCount;
                    difDays = endDate.getTimeInMillis();
                    Calendar filled = Calendar.getInstance();
                    // Anniversary of start in end's year; for example 2021-03-10 to 2022-05-15
                    // counts from 2022-03-10, giving 31 + 30 + 5 = 66 leftover days and 1 year.
                    filled.set(end.year, start.month - 1, start.day);
                    fillDayCount = (int)(  (difDays + 12 * 60 * 60 * 1000 - filled.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                    jiangeResultText.setText("间隔 " + days + " 天   1年零" + fillDayCount + "天");
                } else {
                    jiangeResultText.setText("间隔 " + days + " 天");
                }
            } else {
                if (end.month >= start.month && (start.month != end.month || end.day >= start.day)) {
                    // Same month and day: for example 2019-06-01 to 2022-06-01 shows 3 years and
                    // no leftover days.
                    if (start.month == end.month && end.day == start.day) {
                        jiangeResultText.setText("间隔 " + days + " 天   " + (end.year - start.year) + "年");
                    } else {
                        int fillDayCount;
                        difDays = endDate.getTimeInMillis();
                        Calendar filled = Calendar.getInstance();
                        // Example: 2020-03-10 to 2022-05-15 counts from 2022-03-10 and gives 2
                        // years and 66 days.
                        filled.set(end.year, start.month - 1, start.day);
                        fillDayCount = (int)(  (difDays + 12 * 60 * 60 * 1000 - filled.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                        jiangeResultText.setText("间隔 " + days + " 天   " + (end.year - start.year) + "年零" + fillDayCount + "天");
                    }
                }else {
                    int fillDayCount;
                    difDays = endDate.getTimeInMillis();
                    Calendar filled = Calendar.getInstance();
                    // End's month and day fall before start's, so the anniversary is taken one
                    // year earlier and one fewer whole year is counted.
                    filled.set(end.year - 1, start.month - 1, start.day);
                    fillDayCount = (int)(  (difDays + 12 * 60 * 60 * 1000 - filled.getTimeInMillis()) / (1000 * 60 * 60 * 24));
                    jiangeResultText.setText("间隔 " + days + " 天   " + (end.year - start.year - 1) + "年零" + fillDayCount + "天");
                }
            }
        }
    }

    /**
     * Moves start by offsetDays and fills the result card with the solar date, its lunar date, the
     * cyclical year, month and day names, the year animal, and the almanac's favourable and
     * unfavourable entries. A lunar start is converted to solar first, since the Calendar
     * arithmetic works on solar fields.
     */
    public void calculateOffsetDate(DateInfo start, int offsetDays) {
        UiUtils.hideKeyboard(dayCountEdit);
        Calendar startDate = Calendar.getInstance();
        if (start.isSolar) {
            startDate.set(start.year, start.month - 1, start.day);
        } else {
            if (calendarManager == null) {
                calendarManager = new CnNongLiManager();
            }
            long[] ls = calendarManager.nongliToGongli(start.year, start.month, start.day, start.isLeapMonth);
            startDate.set((int)ls[0], (int)ls[1]-1, (int)ls[2]);
        }
        // Calendar.add rolls over months and years: 2023-01-30 plus 5 days gives 2023-02-04, and
        // 2023-03-01 minus 31 days gives 2023-01-29.
        startDate.add(Calendar.DAY_OF_MONTH, offsetDays);
        // Pads the month to two digits, so February shows as 2023/02.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        int year = startDate.get(Calendar.YEAR);
        int month = startDate.get(Calendar.MONTH) + 1;
        int day = startDate.get(Calendar.DATE);
        // Kept for the add button, which opens the add screen on this date.
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        yearMonthText.setText(year + "/" + decimalFormat.format(month));
        dateText.setText(day + "");
        // An out-of-range year shows a toast and leaves the card below unrefreshed, although the
        // date labels above are already set.
        if(!UiUtils.isYearInRange(year)) {
            UiUtils.showToast(activity, R.string.invalued_number_hint_str);
        }else {
            DateInfo result = new DateInfo(activity);
            // These solar values are replaced by the lunar conversion two steps later; only the
            // lunar texts are read.
            result.setDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1, startDate.get(Calendar.DATE), true, false);
            tuisuanResultLayout.setVisibility(View.VISIBLE);
            if (calendarManager == null) {
                calendarManager = new CnNongLiManager();
            }
            long[] ls = calendarManager.calGongliToNongli(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1, startDate.get(Calendar.DATE));
            // Element 6 equal to 1 marks a leap month, which adds its prefix to monthText.
            result.setDate((int)ls[0], (int)ls[1], (int)ls[2], false, ls[6] == 1);
            // A zero offset falls to the before branch and reads as 0 days before.
            if (offsetDays > 0) {
                dayAfterText.setText(offsetDays + "天后");
            } else {
                dayAfterText.setText(Math.abs(offsetDays) + "天前");
            }
            lunarDayText.setText(result.monthText + result.dayText);

            // Elements 3, 4 and 5 are the year, month and day indexes that cyclicalm turns into
            // names, and element 0, the lunar year, picks the animal.
            long[] lon = calendarManager.calGongliToNongli(year, month, day);
            String yearGanZhi = calendarManager.cyclicalm((int) lon[3]);
            String monthGanZhi = calendarManager.cyclicalm((int) lon[4]);
            String dayGanZhi = calendarManager.cyclicalm((int) lon[5]);
            String AnimalsYear = calendarManager.AnimalsYear((int) lon[0]);
            lunarYearText.setText(yearGanZhi + AnimalsYear + "年");
            lunarMonthText.setText(monthGanZhi + "月  " + dayGanZhi + "日  ");
            // The almanac entry is looked up with the same month and day indexes used for the
            // month and day names.
            AlmanacInfo lunarRl1 = AlmanacManager.getInstance(activity).getAlmanacInfo((int) lon[4], (int) lon[5], activity);

            // A blank entry is replaced by the placeholder string.
            yiText.setText("宜：" + (!TextUtils.isEmpty(lunarRl1.yi.trim()) ? lunarRl1.yi : activity.getString(R.string.zanwu)));
            jiText.setText("忌：" + (!TextUtils.isEmpty(lunarRl1.ji.trim()) ? lunarRl1.ji : activity.getString(R.string.zanwu)));
        }
    }

    /**
     * Shows the conversion result for the checked target calendar, together with the weekday. The
     * radio listener normally has already moved yinyangDate into the other calendar, so the
     * converting branches are the usual path. The other branches print yinyangDate as it stands.
     */
    public void updateYinyangResult() {
        yinyangResultLayout.setVisibility(View.VISIBLE);
        if (yinyangLunarRadio.isChecked()) {
            if (yinyangDate.isSolar) {
                if (calendarManager == null) {
                    calendarManager = new CnNongLiManager();
                }
                long[] ls = calendarManager.calGongliToNongli(yinyangDate.year, yinyangDate.month, yinyangDate.day);
                DateInfo lunar = new DateInfo(activity);
                lunar.setDate((int)ls[0], (int)ls[1],(int)ls[2], false, ls[6] == 1);

                Calendar now = Calendar.getInstance();
                now.set(yinyangDate.year, yinyangDate.month - 1, yinyangDate.day);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
                // weekDays with Sunday at 0.
                weekText.setText(calendarManager.weekDays[now.get(Calendar.DAY_OF_WEEK) - 1]);
                yinyangResultText.setText(lunar.getDisplayText());
            } else {
                Calendar now = Calendar.getInstance();
                now.set(yinyangDate.year, yinyangDate.month - 1, yinyangDate.day);
                weekText.setText(calendarManager.weekDays[now.get(Calendar.DAY_OF_WEEK) - 1]);
                yinyangResultText.setText(yinyangDate.getDisplayText());
            }

        } else if (yinyangSolarRadio.isChecked()) {
            if (yinyangDate.isSolar) {
                Calendar now = Calendar.getInstance();
                now.set(yinyangDate.year, yinyangDate.month - 1, yinyangDate.day);
                weekText.setText(calendarManager.weekDays[now.get(Calendar.DAY_OF_WEEK) - 1]);
                yinyangResultText.setText(yinyangDate.getDisplayText());
            } else {
                if (calendarManager == null) {
                    calendarManager = new CnNongLiManager();
                }
                long[] ls = calendarManager.nongliToGongli(yinyangDate.year, yinyangDate.month, yinyangDate.day, yinyangDate.isLeapMonth);
                DateInfo solar = new DateInfo(activity);
                solar.setDate((int)ls[0], (int)ls[1],(int)ls[2], true, false);

                Calendar now = Calendar.getInstance();
                // The weekday comes from the converted solar date, since Calendar takes solar
                // fields.
                now.set((int)ls[0], (int)ls[1] - 1, (int)ls[2]);
                weekText.setText(calendarManager.weekDays[now.get(Calendar.DAY_OF_WEEK) - 1]);
                yinyangResultText.setText(solar.getDisplayText());
            }
        }
    }

    /**
     * Shows exactly one panel for 1, 2 or 3 (interval, offset, conversion); any other value leaves
     * visibility as it is.
     */
    public void switchTab(int selectedTab) {
        if (1 == selectedTab) {
            jiangeLayout.setVisibility(View.VISIBLE);
            tuisuanLayout.setVisibility(View.GONE);
            yinyangLayout.setVisibility(View.GONE);

        } else if (2 == selectedTab) {
            jiangeLayout.setVisibility(View.GONE);
            tuisuanLayout.setVisibility(View.VISIBLE);
            yinyangLayout.setVisibility(View.GONE);

        } else if (3 == selectedTab) {
            jiangeLayout.setVisibility(View.GONE);
            tuisuanLayout.setVisibility(View.GONE);
            yinyangLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds one panel's date as plain fields, plus the year, month and day texts that
     * getDisplayText joins. The texts are rebuilt only by setToToday and setDate, so writing the
     * public fields directly leaves the texts describing the earlier date.
     */
    private class DateInfo {
        public int year = 0;
        public int month = 0;
        public int day = 0;
        /**
         * True for a solar date; false means month and day are lunar and isLeapMonth applies.
         */
        public boolean isSolar = true;
        public boolean isLeapMonth = false;
        private String yearText = "";
        private String monthText = "";
        private String dayText = "";

        /**
         * The texts are built from the outer activity's resources, not from this field.
         */
        private Context context;

        public DateInfo(Context context) {
            this.context = context;
        }

        /**
         * Date's getYear counts from 1900 and getMonth from 0, hence the corrections: a getYear of
         * 123 with a getMonth of 0 gives 2023 and 1.
         */
        public void setToToday() {
            Date today = new Date();
            year = today.getYear() + 1900;
            month = today.getMonth() + 1;
            day = today.getDate();
            isSolar = true;
            yearText = year + activity.getResources().getString(R.string.str_year);
            monthText = UiUtils.formatNumber(month) + activity.getResources().getString(R.string.str_month);
            dayText = UiUtils.formatNumber(day) + activity.getResources().getString(R.string.str_day);
        }

        /**
         * Solar dates get numeric texts, while lunar dates take their month and day names from the
         * lunar tables. The month and day must therefore be 1-based, since 0 would index -1 and
         * throw.
         */
        public void setDate(int year, int month, int day, boolean isSolar, boolean isLeapMonth) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.isSolar = isSolar;
            this.isLeapMonth = isLeapMonth;
            if(isSolar) {
                yearText = year + activity.getResources().getString(R.string.str_year);
                monthText = UiUtils.formatNumber(month) + activity.getResources().getString(R.string.str_month);
                dayText = UiUtils.formatNumber(this.day) + activity.getResources().getString(R.string.str_day);
            }else {
                yearText = year + activity.getResources().getString(R.string.str_year);
                // A leap month gets the 闰 prefix in front of its name.
                monthText = (isLeapMonth ? "闰" : "") + CnNongLiManager.lunarMonth[this.month-1];
                dayText = CnNongLiManager.lunarDate[this.day-1];
            }
        }

        public String getDisplayText() {
            return yearText + monthText + dayText;
        }
    }
}
