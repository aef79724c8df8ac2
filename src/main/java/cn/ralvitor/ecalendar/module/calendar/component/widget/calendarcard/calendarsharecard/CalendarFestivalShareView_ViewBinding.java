/*
 * Links CalendarFestivalShareView's two annotated fields, the row container and the header date
 * text, to children of a source view, and clears them on unbind. Each lookup uses
 * Utils.findRequiredViewAsType, which raises an error naming the field when the id is missing.
 * unbind drops the target first, so a second call throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.calendarsharecard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class CalendarFestivalShareView_ViewBinding implements Unbinder {
    private CalendarFestivalShareView target;

    @UiThread
    public CalendarFestivalShareView_ViewBinding(CalendarFestivalShareView target, View source) {
        this.target = target;

        target.calendarFestivalParent = Utils.findRequiredViewAsType(source, R.id.calendar_festival_parent, "field 'calendarFestivalParent'", LinearLayout.class);
        // This binds the header text field, not the same-named local used for each row's day
        // number.
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarFestivalShareView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.calendarFestivalParent = null;
        target.mTvDate = null;
    }
}
