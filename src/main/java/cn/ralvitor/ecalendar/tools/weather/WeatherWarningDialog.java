/*
 * Shows one alarm in a dialog with no title bar, using the caller's theme. setData fills in the
 * title and the text, and a tap anywhere on the layout dismisses it.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AlarmBean;

/**
 * The weather warning of the city: its name and level, and what it says. A tap closes it.
 */
public class WeatherWarningDialog extends Dialog {
    private final TextView mTitleTxt;
    private final TextView mDescTxt;

    public WeatherWarningDialog(Context context, int theme) {
        super(context, theme);
        // This must come before setContentView, because Android accepts window features only until
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_weather_warning);
        mTitleTxt = (TextView) findViewById(R.id.warning_dialog_title_txt);
        mDescTxt = (TextView) findViewById(R.id.warning_dialog_desc_txt);
        findViewById(R.id.warning_dialog_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(AlarmBean alarm) {
        // The title joins the alarm type, the degree and the fixed warning suffix, with no spaces
        // between them.
        mTitleTxt.setText(alarm.alarmType + alarm.degree + getContext().getString(R.string.weather_alarm_yujing));
        // The pattern is the two characters backslash and r, not a carriage return, so a stored
        // "line1\rline2" shows on two lines.
        mDescTxt.setText(alarm.desc.replace("\\r", "\n"));
    }
}
