/*
 * Attaches a VipGuideDialog to its content. It fills the title and message text fields by id and
 * sends taps on the close image and the action text to onViewClicked through debounced listeners.
 * The dialog's constructor sets text on both fields right after binding, so this constructor must
 * run first. unbind clears both fields and both listeners, and it throws if called again.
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

public class VipGuideDialog_ViewBinding implements Unbinder {
    private VipGuideDialog target;

    private View closeImgView;

    private View actTxtView;

    @UiThread
    public VipGuideDialog_ViewBinding(final VipGuideDialog target, View source) {
        this.target = target;

        View view;
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
        // Both click targets share one handler, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.close_img, "method 'onViewClicked'");
        closeImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_txt, "method 'onViewClicked'");
        actTxtView = view;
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
        // target is nulled before the fields are cleared, so a second unbind finds it null and
        // throws.
        VipGuideDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTxt = null;
        target.mContentTxt = null;

        closeImgView.setOnClickListener(null);
        closeImgView = null;
        actTxtView.setOnClickListener(null);
        actTxtView = null;
    }
}
