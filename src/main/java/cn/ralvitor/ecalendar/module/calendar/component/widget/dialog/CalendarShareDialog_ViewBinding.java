/*
 * Connects the share dialog's six clickable views to its onViewClicked handler, and later
 * disconnects them. ButterKnife constructs it with the dialog and the inflated content view. Each
 * view is looked up by id, stored in a field, and given a debouncing click listener that forwards
 * the clicked view to the dialog. unbind clears the target and every listener, and it may be
 * called only once.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class CalendarShareDialog_ViewBinding implements Unbinder {
    private CalendarShareDialog target;

    /**
     * These view fields are kept only so unbind can remove the listeners set on them; nothing else
     * reads them.
     */
    private View viewWxTxt;
    private View viewWxPyqTxt;
    private View viewQqTxt;
    private View viewSinaTxt;
    private View viewDownTxt;
    private View viewCancel;

    @UiThread
    public CalendarShareDialog_ViewBinding(CalendarShareDialog target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException, with this description in the message, if the layout lacks
        // the id, so a renamed view fails when the dialog is built rather than on click.
        view = Utils.findRequiredView(source, R.id.wx_txt, "method 'onViewClicked'");
        viewWxTxt = view;
        // The debouncing base drops a click that arrives before the previous one has been released
        // on the main thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view on so the dialog can switch on its id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wx_pyq_txt, "method 'onViewClicked'");
        viewWxPyqTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_txt, "method 'onViewClicked'");
        viewQqTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sina_txt, "method 'onViewClicked'");
        viewSinaTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.down_txt, "method 'onViewClicked'");
        viewDownTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * A second call finds target already null and throws. Nulling each listener drops the
     * anonymous classes that hold a reference to the dialog.
     */
    @CallSuper
    @Override
    public void unbind() {
        if (this.target == null)     throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        viewWxTxt.setOnClickListener(null);
        viewWxTxt = null;
        viewWxPyqTxt.setOnClickListener(null);
        viewWxPyqTxt = null;
        viewQqTxt.setOnClickListener(null);
        viewQqTxt = null;
        viewSinaTxt.setOnClickListener(null);
        viewSinaTxt = null;
        viewDownTxt.setOnClickListener(null);
        viewDownTxt = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
