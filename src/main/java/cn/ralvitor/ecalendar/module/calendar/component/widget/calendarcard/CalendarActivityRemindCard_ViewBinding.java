/*
 * Connects the card's five view fields to views found by id under a source view, and routes clicks
 * on the more label to onViewClicked through a debouncing listener. unbind reverses this, nulling
 * the fields and the listener, and throws IllegalStateException on a second call.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class CalendarActivityRemindCard_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks bindings already cleared.
     */
    private CalendarActivityRemindCard target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View viewCalendarMoreTv;

    @UiThread
    public CalendarActivityRemindCard_ViewBinding(final CalendarActivityRemindCard target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field name when the id is absent from the
        // layout.
        target.calendarActivityRemindTitleImg = Utils.findRequiredView(source, R.id.calendar_activity_remind_title_img, "field 'calendarActivityRemindTitleImg'");
        target.calendarRemindParent = Utils.findRequiredViewAsType(source, R.id.calendar_remind_parent, "field 'calendarRemindParent'", LinearLayout.class);
        target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.cl_parent,
                "field 'mConstraintLayout'", ConstraintLayout.class);
        target.mConstraintActivityRemindTitle = Utils.findRequiredViewAsType(source, R.id.calendar_activity_remind_title_tv,
                "field 'mConstraintActivityRemindTitle'", TextView.class);
        // One lookup serves both the field and the click handler.
        view = Utils.findRequiredView(source, R.id.calendar_more_tv, "field 'mCalendarMoreTv' and method 'onViewClicked'");
        target.mCalendarMoreTv = Utils.castView(view, R.id.calendar_more_tv, "field 'mCalendarMoreTv'", TextView.class);
        viewCalendarMoreTv = view;
        // The debouncing listener suppresses rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarActivityRemindCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.calendarActivityRemindTitleImg = null;
        target.calendarRemindParent = null;
        target.mConstraintLayout = null;
        target.mConstraintActivityRemindTitle = null;
        target.mCalendarMoreTv = null;

        // Removing the listener stops the view from holding a reference to the card.
        viewCalendarMoreTv.setOnClickListener(null);
        viewCalendarMoreTv = null;
    }
}
