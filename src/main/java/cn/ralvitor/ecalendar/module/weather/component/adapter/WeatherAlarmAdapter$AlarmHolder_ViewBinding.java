/*
 * Binds the alarm row holder's image, text and layout fields to their views when it is built, and
 * sets them back to null on unbind.
 */
package cn.ralvitor.ecalendar.module.weather.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

public class WeatherAlarmAdapter$AlarmHolder_ViewBinding implements Unbinder {
    private WeatherAlarmAdapter.AlarmHolder target;

    @UiThread
    public WeatherAlarmAdapter$AlarmHolder_ViewBinding(WeatherAlarmAdapter.AlarmHolder target, View source) {
        this.target = target;

        // Each lookup finds the view by id in the source row and casts it to the field's type; if
        // the id is missing, the call throws and names the field in its message.
        target.mAlarmImg = Utils.findRequiredViewAsType(source, R.id.alarm_img, "field 'mAlarmImg'", ETNetworkImageView.class);
        target.mAlarmTxt = Utils.findRequiredViewAsType(source, R.id.alarm_txt, "field 'mAlarmTxt'", TextView.class);
        target.mAlarmLayout = Utils.findRequiredViewAsType(source, R.id.alarm_layout, "field 'mAlarmLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherAlarmAdapter.AlarmHolder target = this.target;
        // A second unbind throws, because the target was already cleared to null on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAlarmImg = null;
        target.mAlarmTxt = null;
        target.mAlarmLayout = null;
    }
}
