/*
 * Binds and clears the calendar mode item's image view. The constructor looks up the required
 * ImageView by its id and stores it in the holder's mModeImg field. unbind sets that field back to
 * null.
 */
package cn.ralvitor.ecalendar.module.main.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class CalendarModeAdapter$CalendarModeViewHolder_ViewBinding implements Unbinder {
    private CalendarModeAdapter.CalendarModeViewHolder target;

    @UiThread
    public CalendarModeAdapter$CalendarModeViewHolder_ViewBinding(CalendarModeAdapter.CalendarModeViewHolder target, View source) {
        this.target = target;

        target.mModeImg = Utils.findRequiredViewAsType(source, R.id.mode_img, "field 'mModeImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarModeAdapter.CalendarModeViewHolder target = this.target;
        // The target is cleared on the first unbind, so a second unbind call finds null and
        // throws. Each binding can therefore be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mModeImg = null;
    }
}
