package cn.ralvitor.ecalendar.tools.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Picks a time of day with two wheels (hour 0-23, minute 0-59). The chosen values are in
 * {@link #hour} and {@link #minute}, which the positive button's listener reads. Call
 * {@link #initView()} before the setters.
 * Built with a date, it picks a day instead: year, month and day wheels, solar ({@link #isGongli})
 * or lunar with {@link #leapMonth} 1 for a leap month; it is ready for the setters at once.
 */
public class TimeWheelDialog extends Dialog {
    public int hour;
    public int minute;
    public boolean isGongli;
    public int year;
    public int month;
    public int date;
    public int leapMonth;

    private Activity mActivity;
    private TextView mTitleView;
    private Button mPositiveButton;
    private Button mNegativeButton;

    public TimeWheelDialog(Activity activity, int hour, int minute) {
        super(activity);
        this.mActivity = activity;
        this.hour = hour;
        this.minute = minute;
    }

    public TimeWheelDialog(Activity activity, boolean isGongli, int year, int month, int date, int leapMonth) {
        super(activity);
        this.mActivity = activity;
        this.isGongli = isGongli;
        this.year = year;
        this.month = month;
        this.date = date;
        this.leapMonth = leapMonth;
        initView();
    }

    public void initView() {
        int padding = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        mTitleView = new TextView(mActivity);
        mTitleView.setTextSize(18);
        root.addView(mTitleView);

        LinearLayout wheels = new LinearLayout(mActivity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        if (year > 0) {
            addDateWheels(root, wheels);
        } else {
            addTimeWheels(wheels, padding);
        }
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(mActivity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        mNegativeButton = new Button(mActivity);
        mNegativeButton.setId(R.id.wheel_cancel);
        mNegativeButton.setVisibility(View.GONE);
        buttons.addView(mNegativeButton);
        mPositiveButton = new Button(mActivity);
        mPositiveButton.setId(R.id.wheel_ok);
        mPositiveButton.setVisibility(View.GONE);
        buttons.addView(mPositiveButton);
        root.addView(buttons);

        setContentView(root);
    }

    private void addTimeWheels(LinearLayout wheels, int padding) {
        NumberPicker hourPicker = new NumberPicker(mActivity);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(hour);
        hourPicker.setFormatter(new TwoDigitFormatter());
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hour = newVal;
            }
        });
        wheels.addView(hourPicker);
        TextView colon = new TextView(mActivity);
        colon.setText(":");
        colon.setPadding(padding, 0, padding, 0);
        wheels.addView(colon);
        NumberPicker minutePicker = new NumberPicker(mActivity);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minute);
        minutePicker.setFormatter(new TwoDigitFormatter());
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                minute = newVal;
            }
        });
        wheels.addView(minutePicker);
    }

    /**
     * Year, month and day wheels with a lunar switch and, in lunar mode, a leap-month switch.
     * Switching converts the chosen day to the other calendar.
     */
    private void addDateWheels(LinearLayout root, LinearLayout wheels) {
        final NumberPicker yearPicker = addPicker(wheels, R.id.wheel_year, UiUtils.minYear, UiUtils.maxYear, year);
        final NumberPicker monthPicker = addPicker(wheels, R.id.wheel_month, 1, 12, month);
        final NumberPicker datePicker = addPicker(wheels, R.id.wheel_day, 1, 31, date);
        final CheckBox lunar = new CheckBox(mActivity);
        lunar.setId(R.id.wheel_lunar);
        lunar.setText(R.string.wheel_lunar);
        lunar.setChecked(!isGongli);
        final CheckBox leap = new CheckBox(mActivity);
        leap.setId(R.id.wheel_leap);
        leap.setText(R.string.run);
        leap.setChecked(leapMonth == 1);
        leap.setVisibility(isGongli ? View.GONE : View.VISIBLE);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = yearPicker.getValue();
                month = monthPicker.getValue();
                date = datePicker.getValue();
            }
        };
        yearPicker.setOnValueChangedListener(change);
        monthPicker.setOnValueChangedListener(change);
        datePicker.setOnValueChangedListener(change);
        leap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                leapMonth = isChecked ? 1 : 0;
            }
        });
        lunar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CnNongLiManager manager = new CnNongLiManager();
                long[] converted = isChecked ? manager.calGongliToNongli(year, month, date)
                        : manager.nongliToGongli(year, month, date, leapMonth == 1);
                isGongli = !isChecked;
                leap.setChecked(isChecked && converted[6] == 1);
                leap.setVisibility(isGongli ? View.GONE : View.VISIBLE);
                yearPicker.setValue((int) converted[0]);
                monthPicker.setValue((int) converted[1]);
                datePicker.setValue((int) converted[2]);
                year = yearPicker.getValue();
                month = monthPicker.getValue();
                date = datePicker.getValue();
            }
        });
        LinearLayout switches = new LinearLayout(mActivity);
        switches.addView(lunar);
        switches.addView(leap);
        root.addView(switches);
    }

    private NumberPicker addPicker(LinearLayout wheels, int id, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mActivity);
        picker.setId(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        wheels.addView(picker);
        return picker;
    }

    public void setDialogTitle(String title) {
        mTitleView.setText(title);
    }

    public void setPositiveButton(String text, final View.OnClickListener listener) {
        mPositiveButton.setText(text);
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    cancel();
                }
            }
        });
    }

    /**
     * A null listener just closes the dialog.
     */
    public void setNegativeButton(String text, final View.OnClickListener listener) {
        mNegativeButton.setText(text);
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private static class TwoDigitFormatter implements NumberPicker.Formatter {
        @Override
        public String format(int value) {
            return value < 10 ? "0" + value : String.valueOf(value);
        }
    }
}
