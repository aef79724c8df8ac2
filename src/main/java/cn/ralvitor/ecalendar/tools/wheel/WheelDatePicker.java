package cn.ralvitor.ecalendar.tools.wheel;

import android.app.Activity;

/**
 * The date picker of a birthday: a WheelDatePickerDialog that also carries the hour of birth
 * (-1 unknown), kept as it was given.
 */
public class WheelDatePicker extends WheelDatePickerDialog {
    public int hour;

    public WheelDatePicker(Activity activity, boolean isSolar, int year, int month, int day, int hour) {
        super(activity, isSolar, year, month, day, 0);
        this.hour = hour;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }
}
