/*
 * Wires a PayMethodDialog to its views. The three items with ids pay_wx_method_txt,
 * pay_zfb_method_txt and pay_cancel_txt each get a debounced click listener that hands the tapped
 * view to the dialog's onViewClicked, which tells them apart by id. No fields of the dialog are
 * assigned. unbind detaches the three listeners and drops the target, and throws if it is called a
 * second time.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class PayMethodDialog_ViewBinding implements Unbinder {
    private PayMethodDialog target;

    /**
     * Held only so that unbind can detach the listener set on it.
     */
    private View wxMethodView;

    private View zfbMethodView;

    private View cancelView;

    @UiThread
    public PayMethodDialog_ViewBinding(final PayMethodDialog target, View source) {
        this.target = target;

        View view;
        // A missing view with this id throws when binding, instead of leaving the click unhandled
        // without notice.
        view = Utils.findRequiredView(source, R.id.pay_wx_method_txt, "method 'onViewClicked'");
        wxMethodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_zfb_method_txt, "method 'onViewClicked'");
        zfbMethodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_cancel_txt, "method 'onViewClicked'");
        cancelView = view;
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
        PayMethodDialog target = this.target;
        // target also serves as the bound flag: the constructor sets it and this method clears it
        // before anything else.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        wxMethodView.setOnClickListener(null);
        wxMethodView = null;
        zfbMethodView.setOnClickListener(null);
        zfbMethodView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
