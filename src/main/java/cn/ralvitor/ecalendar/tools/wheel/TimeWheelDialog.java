package cn.ralvitor.ecalendar.tools.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Picks a time of day with two wheels (hour 0-23, minute 0-59). The chosen values are in
 * {@link #hour} and {@link #minute}, which the positive button's listener reads. Call
 * {@link #initView()} before the setters.
 */
public class TimeWheelDialog extends Dialog {
    public int hour;
    public int minute;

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
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(mActivity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        mNegativeButton = new Button(mActivity);
        mNegativeButton.setVisibility(View.GONE);
        buttons.addView(mNegativeButton);
        mPositiveButton = new Button(mActivity);
        mPositiveButton.setVisibility(View.GONE);
        buttons.addView(mPositiveButton);
        root.addView(buttons);

        setContentView(root);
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
