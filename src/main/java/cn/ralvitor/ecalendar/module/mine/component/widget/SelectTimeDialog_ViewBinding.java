/*
 * Attaches a SelectTimeDialog to its content view. It looks up the wheel and the two icon text
 * views by id and stores them in the dialog's fields, and it forwards taps on the cancel and OK
 * views to onViewClicked through debounced listeners. The dialog must not use those fields before
 * this constructor has run. unbind clears the fields and the listeners, and it can be called only
 * once.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

public class SelectTimeDialog_ViewBinding implements Unbinder {
    private SelectTimeDialog target;

    private View cancelView;

    private View okView;

    @UiThread
    public SelectTimeDialog_ViewBinding(final SelectTimeDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType also checks the class, so a layout where wv_snooze is not a
        // WheelView fails here.
        target.mWvSnooze = Utils.findRequiredViewAsType(source, R.id.wv_snooze, "field 'mWvSnooze'", WheelView.class);
        target.mDialogIconClose = Utils.findRequiredViewAsType(source, R.id.dialog_icon_close, "field 'mDialogIconClose'", TextView.class);
        target.mDialogIconSure = Utils.findRequiredViewAsType(source, R.id.dialog_icon_sure, "field 'mDialogIconSure'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_select_city_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_select_city_ok, "method 'onViewClicked'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectTimeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWvSnooze = null;
        target.mDialogIconClose = null;
        target.mDialogIconSure = null;

        // Detaching the listeners stops late taps from calling into a dialog whose fields are now
        // null.
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
