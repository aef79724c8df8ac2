/*
 * Connects ActionResultActivity's annotated fields and back-button handler to views found under a
 * root view, and undoes that in unbind. The constructor fills the three view fields, failing if an
 * id is absent or of another type, and wires the back image to onBackImgClicked through a
 * debouncing listener. unbind nulls the fields and the listener; a second call throws because
 * target is already null.
 */
package cn.ralvitor.ecalendar.module.kit.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.module.kit.component.widget.BigAdView;

public class ActionResultActivity_ViewBinding implements Unbinder {
    private ActionResultActivity target;

    /**
     * Kept so unbind can detach the click listener it set.
     */
    private View toolbarBackImg;

    @UiThread
    public ActionResultActivity_ViewBinding(final ActionResultActivity target, View source) {
        this.target = target;

        View view;
        target.mCleanBigAdView = Utils.findRequiredViewAsType(source, R.id.big_ad_view, "field 'mCleanBigAdView'", BigAdView.class);
        target.mCleanFinishTxt = Utils.findRequiredViewAsType(source, R.id.action_finish_txt, "field 'mCleanFinishTxt'", TextView.class);
        target.mCleanTipsTxt = Utils.findRequiredViewAsType(source, R.id.action_tips_txt, "field 'mCleanTipsTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back_img, "method 'onBackImgClicked'");
        this.toolbarBackImg = view;
        // The debouncing base class filters rapid repeat taps before doClick forwards to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackImgClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActionResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;

        target.mCleanBigAdView = null;
        target.mCleanFinishTxt = null;
        target.mCleanTipsTxt = null;

        this.toolbarBackImg.setOnClickListener(null);
        this.toolbarBackImg = null;
    }
}
