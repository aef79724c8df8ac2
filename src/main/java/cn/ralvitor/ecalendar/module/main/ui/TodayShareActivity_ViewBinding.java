/*
 * Wires TodayShareActivity's four view fields and nine click targets to the layout, and undoes
 * that wiring in unbind. Each click target gets a DebouncingOnClickListener that forwards to the
 * single onViewClicked method, which tells the targets apart by view id. The click views are
 * stored in fields so that unbind can detach their listeners. Each lookup uses a required-view
 * helper, so a layout missing any of these ids fails at bind time rather than on first use.
 */
package cn.ralvitor.ecalendar.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

public class TodayShareActivity_ViewBinding implements Unbinder {
    private TodayShareActivity target;

    /**
     * One field per click target. Each holds its view from binding until unbind, where its
     * listener is cleared and the field nulled.
     */
    private View closeButton;
    private View wxButton;
    private View wxPyqButton;
    private View qqButton;
    private View qzoneButton;
    private View sinaButton;
    private View smsButton;
    private View otherButton;
    private View downButton;

    @UiThread
    public TodayShareActivity_ViewBinding(TodayShareActivity target, View source) {
        this.target = target;

        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.contain_layout, "field 'mContainerLayout'", FrameLayout.class);
        target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
        target.mPicBgImg = Utils.findRequiredViewAsType(source, R.id.pic_bg_img, "field 'mPicBgImg'", ETNetworkImageView.class);
        target.mShareImg = Utils.findRequiredViewAsType(source, R.id.today_share_img, "field 'mShareImg'", ETNetworkImageView.class);
        // Reused for each lookup; the per-button fields keep each view after this local is
        // reassigned.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        closeButton = view;
        // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
        // thread has run, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The same forwarding listener is repeated for each id. Since onViewClicked switches on
        // the view id, the order in which buttons are bound has no effect.
        view = Utils.findRequiredView(source, R.id.wx_txt, "method 'onViewClicked'");
        wxButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wx_pyq_txt, "method 'onViewClicked'");
        wxPyqButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_txt, "method 'onViewClicked'");
        qqButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qzone_txt, "method 'onViewClicked'");
        qzoneButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sina_txt, "method 'onViewClicked'");
        sinaButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // sms_txt is bound after the platform buttons even though it is listed earlier in the
        // @OnClick ids; dispatch is by id, so the position does not matter.
        view = Utils.findRequiredView(source, R.id.sms_txt, "method 'onViewClicked'");
        smsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.other_txt, "method 'onViewClicked'");
        otherButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.down_txt, "method 'onViewClicked'");
        downButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls the activity's fields and detaches every click listener. It works only once: a second
     * call throws IllegalStateException before anything is touched.
     */
    @Override
    @CallSuper
    public void unbind() {
        TodayShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerLayout = null;
        target.mTopLayout = null;
        target.mPicBgImg = null;
        target.mShareImg = null;

        // Each listener is removed before its field is dropped, so the view stops holding an
        // anonymous listener that captures the activity.
        closeButton.setOnClickListener(null);
        closeButton = null;
        wxButton.setOnClickListener(null);
        wxButton = null;
        wxPyqButton.setOnClickListener(null);
        wxPyqButton = null;
        qqButton.setOnClickListener(null);
        qqButton = null;
        qzoneButton.setOnClickListener(null);
        qzoneButton = null;
        sinaButton.setOnClickListener(null);
        sinaButton = null;
        smsButton.setOnClickListener(null);
        smsButton = null;
        otherButton.setOnClickListener(null);
        otherButton = null;
        downButton.setOnClickListener(null);
        downButton = null;
    }
}
