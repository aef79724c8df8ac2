/*
 * Connects ShareGalleryActivity's views to its fields and click handler in the ButterKnife binding
 * style. The constructor looks up each required view in the source hierarchy and assigns four of
 * them to target fields. It attaches a debounced listener to nine views, and every one of them
 * forwards to the single target.onViewClicked, which receives the clicked view and can branch on
 * its id. The private view fields exist so unbind can detach those listeners, and unbind may run
 * only once per binding.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;

public class ShareGalleryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null here as the sign that the
     * bindings were already cleared.
     */
    private ShareGalleryActivity target;

    /**
     * These references are kept only so unbind can remove the listeners attached below; of these
     * views, only the close button is also stored on the target.
     */
    private View btnCloseView;
    private View sinaView;
    private View smsView;
    private View wxpyView;
    private View wxPyqView;
    private View qqView;
    private View qzoneView;
    private View otherView;
    private View itemDownView;

    @UiThread
    public ShareGalleryActivity_ViewBinding(final ShareGalleryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from source or the view is not of
        // the given class, and the quoted string names the field in that error.
        target.mViewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'mViewBg'", ETNetworkCustomView.class);
        target.mViewContain = Utils.findRequiredViewAsType(source, R.id.view_contain, "field 'mViewContain'", FrameLayout.class);
        target.mShareGalleryViewpager = Utils.findRequiredViewAsType(source, R.id.share_gallery_viewpager, "field 'mShareGalleryViewpager'", ViewPager.class);
        // The close button is bound twice: as the target's mBtnClose field and as a click source.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mBtnClose' and method 'onViewClicked'");
        target.mBtnClose = view;
        btnCloseView = view;
        // The debouncing listener drops rapid repeat taps before doClick forwards the view to the
        // target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The share rows get no target field; they are click sources only, reachable afterwards
        // just through the private fields.
        view = Utils.findRequiredView(source, R.id.ll_sina, "method 'onViewClicked'");
        sinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sms, "method 'onViewClicked'");
        smsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wxpy, "method 'onViewClicked'");
        wxpyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wx_pyq, "method 'onViewClicked'");
        wxPyqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qq, "method 'onViewClicked'");
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qzone, "method 'onViewClicked'");
        qzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_other, "method 'onViewClicked'");
        otherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_item_down, "method 'onViewClicked'");
        itemDownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and nulling the field first makes a second call find null
        // and throw IllegalStateException before touching any views.
        ShareGalleryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewBg = null;
        target.mViewContain = null;
        target.mShareGalleryViewpager = null;
        target.mBtnClose = null;

        // Listeners are removed before the references are dropped, so these views stop calling
        // into the released activity.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        sinaView.setOnClickListener(null);
        sinaView = null;
        smsView.setOnClickListener(null);
        smsView = null;
        wxpyView.setOnClickListener(null);
        wxpyView = null;
        wxPyqView.setOnClickListener(null);
        wxPyqView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        qzoneView.setOnClickListener(null);
        qzoneView = null;
        otherView.setOnClickListener(null);
        otherView = null;
        itemDownView.setOnClickListener(null);
        itemDownView = null;
    }
}
