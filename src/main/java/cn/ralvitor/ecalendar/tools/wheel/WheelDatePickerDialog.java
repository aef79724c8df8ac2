/*
 * Builds the date picker in code from the constructor: a calendar-type button, year, month and day
 * wheels, a leap-month box, and the inherited button row. showDate copies the public fields into
 * the views. The wheel listener copies the views back into the fields and refits the day range.
 * switchType converts the fields between calendars through CnNongLiManager and then shows them
 * again, so the fields are what the positive button's listener reads.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Picks a date with three wheels, in the Gregorian or the lunar calendar. The chosen values are
 * in {@link #year}, {@link #month}, {@link #day}, {@link #isSolar} and {@link #leapMonth} (1 for a
 * lunar leap month), which the positive button's listener reads. The type button switches the
 * calendar and converts the date shown.
 */
public class WheelDatePickerDialog extends WheelDialog {
    public int year;
    public int month;
    public int day;
    public boolean isSolar;
    public int leapMonth;

    private final Activity mActivity;
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;
    private CheckBox mLeapBox;
    private Button mTypeButton;

    public WheelDatePickerDialog(Activity activity, boolean isSolar, int year, int month, int day, int leapMonth) {
        super(activity);
        this.mActivity = activity;
        this.isSolar = isSolar;
        this.year = year;
        this.month = month;
        this.day = day;
        this.leapMonth = leapMonth;
        // The views are built only after the fields are set, because showDate at the end of
        // initView reads those fields.
        initView();
    }

    private void initView() {
        int padding = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        mTypeButton = new Button(mActivity);
        mTypeButton.setId(R.id.wheel_type);
        mTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchType();
            }
        });
        root.addView(mTypeButton);

        LinearLayout wheels = new LinearLayout(mActivity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        mYearPicker = new NumberPicker(mActivity);
        // Years run from 1901 to 2099 in either calendar, and the month wheel offers 1 to 12 for
        // lunar dates as well.
        mYearPicker.setMinValue(1901);
        mYearPicker.setMaxValue(2099);
        mMonthPicker = new NumberPicker(mActivity);
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        mDayPicker = new NumberPicker(mActivity);
        // Only the lower bound is fixed here; updateDays sets the upper bound whenever the date or
        // the calendar changes.
        mDayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A turn of any wheel re-reads all three values, so changing the month also refits
                // the days. For example, moving from 31 January to February 2021 leaves day 31,
                // which updateDays cuts to 28.
                year = mYearPicker.getValue();
                month = mMonthPicker.getValue();
                day = mDayPicker.getValue();
                updateDays();
            }
        };
        mYearPicker.setOnValueChangedListener(listener);
        mMonthPicker.setOnValueChangedListener(listener);
        mDayPicker.setOnValueChangedListener(listener);
        wheels.addView(mYearPicker);
        wheels.addView(mMonthPicker);
        wheels.addView(mDayPicker);
        root.addView(wheels);

        mLeapBox = new CheckBox(mActivity);
        mLeapBox.setText("闰月");
        // When the box changes state it writes leapMonth: checked gives 1 and unchecked gives 0.
        mLeapBox.setOnCheckedChangeListener((buttonView, isChecked) -> leapMonth = isChecked ? 1 : 0);
        root.addView(mLeapBox);

        // Unlike the time picker, the buttons here get the wheel_cancel and wheel_ok ids.
        root.addView(buildButtons(R.id.wheel_cancel, R.id.wheel_ok));

        setContentView(root);
        // This is called last because it touches every view built above.
        showDate();
    }

    private void showDate() {
        mTypeButton.setText(isSolar ? "公历" : "农历");
        mLeapBox.setVisibility(isSolar ? View.GONE : View.VISIBLE);
        // The box is ticked only for a lunar date with leapMonth 1; for a Gregorian date it is
        // cleared and hidden.
        mLeapBox.setChecked(!isSolar && leapMonth == 1);
        mYearPicker.setValue(year);
        mMonthPicker.setValue(month);
        // The day wheel is set inside updateDays, only after its range fits the month being shown.
        updateDays();
    }

    /**
     * Days of the month shown: the Gregorian month's length, or 30 for a lunar month.
     */
    private void updateDays() {
        int max = 30;
        if (isSolar) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            // Calendar months are zero-based, so month 2 is passed as 1. After clear() and day 1,
            // the maximum is the month's real length, for example 29 for February 2024.
            c.set(year, month - 1, 1);
            max = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        }
        mDayPicker.setMaxValue(max);
        // A day past the new last day is pulled back to that last day rather than kept.
        if (day > max) {
            day = max;
        }
        mDayPicker.setValue(day);
    }

    private void switchType() {
        CnNongLiManager manager = new CnNongLiManager();
        if (isSolar) {
            // The Gregorian date is replaced in place by its lunar equivalent, and the leap flag
            // is taken from the same conversion result.
            long[] lunar = manager.calGongliToNongli(year, month, day);
            year = (int) lunar[0];
            month = (int) lunar[1];
            day = (int) lunar[2];
            leapMonth = (int) lunar[6];
        } else {
            // The conversion is told whether the lunar month is the leap one. A Gregorian date has
            // no leap month, so leapMonth is reset to 0.
            long[] solar = manager.nongliToGongli(year, month, day, leapMonth == 1);
            year = (int) solar[0];
            month = (int) solar[1];
            day = (int) solar[2];
            leapMonth = 0;
        }
        // The flag flips only after the fields hold the converted date, so showDate shows both the
        // date and the button label in the new calendar.
        isSolar = !isSolar;
        showDate();
    }

    public void hideTypeSwitch() {
        // This hides only the button; the calendar stays whatever isSolar held at that moment.
        mTypeButton.setVisibility(View.GONE);
    }

}
