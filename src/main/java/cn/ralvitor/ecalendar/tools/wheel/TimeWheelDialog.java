/*
 * Builds the time picker in code. initView lays out a title, the hour and minute wheels around a
 * colon, and the inherited button row, then sets that as the content. Each wheel's listener writes
 * its new value straight into the public hour or minute field. setDialogTitle and the inherited
 * button setters all depend on the views that initView creates.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Picks a time of day with two wheels (hour 0-23, minute 0-59). The chosen values are in
 * {@link #hour} and {@link #minute}, which the positive button's listener reads. Call
 * {@link #initView()} before the setters.
 */
public class TimeWheelDialog extends WheelDialog {
    public int hour;
    public int minute;

    private Activity mActivity;
    private TextView mTitleView;

    public TimeWheelDialog(Activity activity, int hour, int minute) {
        super(activity);
        this.mActivity = activity;
        this.hour = hour;
        this.minute = minute;
    }

    public void initView() {
        // This converts 16 dp to pixels: at a density of 2.0 the padding is 32 px, and the cast
        // drops any fraction.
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
        NumberPicker hourPicker = new NumberPicker(mActivity);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // The wheel starts at the hour given to the constructor, and the hour field keeps that
        // value until the user turns the wheel.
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
        root.addView(wheels);

        // With zero ids the buttons get no view ids, and they stay hidden until setPositiveButton
        // or setNegativeButton gives them text.
        root.addView(buildButtons(0, 0));

        setContentView(root);
    }

    public void setDialogTitle(String title) {
        // This needs initView to have run first, because mTitleView is created there.
        mTitleView.setText(title);
    }

    private static class TwoDigitFormatter implements NumberPicker.Formatter {
        @Override
        public String format(int value) {
            // One-digit values get a leading zero, so 7 shows as "07" and 12 stays "12", and both
            // wheels always show two digits.
            return value < 10 ? "0" + value : String.valueOf(value);
        }
    }
}
