/*
 * Fills the city dialog's three bound fields and routes clicks from its cancel and confirm views
 * to onViewClicked. unbind reverses both and may be called only once.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

public class SelectCityDialog_ViewBinding implements Unbinder {
    private SelectCityDialog target;

    private View viewCancel;
    private View viewOk;

    @UiThread
    public SelectCityDialog_ViewBinding(SelectCityDialog target, View source) {
        this.target = target;
        // Throws IllegalStateException, naming the field in the message, if the id is missing or
        // the view is not of the given class.
        target.mWvSnooze = Utils.findRequiredViewAsType(source, R.id.wv_snooze, "field 'mWvSnooze'", WheelView.class);
        target.mDialogIconClose = Utils.findRequiredViewAsType(source, R.id.dialog_icon_close, "field 'mDialogIconClose'", TextView.class);
        target.mDialogIconSure = Utils.findRequiredViewAsType(source, R.id.dialog_icon_sure, "field 'mDialogIconSure'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.dialog_select_city_cancel, "method 'onViewClicked'");
        viewCancel = view;
        // Debounced, so a fast double tap on cancel or confirm reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_select_city_ok, "method 'onViewClicked'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the dialog's fields be nulled after this.target is cleared; a second
        // call throws because target is already null.
        SelectCityDialog target = this.target;
        if (target == null)     throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mWvSnooze = null;
        target.mDialogIconClose = null;
        target.mDialogIconSure = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
