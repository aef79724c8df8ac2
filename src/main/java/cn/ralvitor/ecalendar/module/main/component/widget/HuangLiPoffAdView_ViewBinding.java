/*
 * Connects HuangLiPoffAdView's annotated fields and its close-click handler to the views of an
 * inflated layout, and undoes that connection on unbind. The constructor looks up every view by id
 * and assigns it to the target's field. It also gives each of the three close images a debouncing
 * listener that forwards to onViewClicked, which branches on the view id. unbind clears the fields
 * and listeners, and it may run only once.
 */
package cn.ralvitor.ecalendar.module.main.component.widget;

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
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

import com.obvenix.cbxlib.ad.CbxNativeContainer;

public class HuangLiPoffAdView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private HuangLiPoffAdView target;

    /**
     * The three close views are kept only so unbind can remove their click listeners.
     */
    private View adCloseOnePicView;

    private View adCloseThreePicView;

    private View adPoffCloseView;

    @UiThread
    public HuangLiPoffAdView_ViewBinding(final HuangLiPoffAdView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error message.
        target.mTvOnePicAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_one_pic_ad_title, "field 'mTvOnePicAdTitle'", TextView.class);
        target.mAdOnePicImg = Utils.findRequiredViewAsType(source, R.id.ad_one_pic_img, "field 'mAdOnePicImg'", ETNetworkImageView.class);
        target.mClOnePicParent = Utils.findRequiredViewAsType(source, R.id.cl_one_pic_parent, "field 'mClOnePicParent'", ConstraintLayout.class);
        target.mTvThreePicAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_three_pic_ad_title, "field 'mTvThreePicAdTitle'", TextView.class);
        target.mEtImg1 = Utils.findRequiredViewAsType(source, R.id.et_img_1, "field 'mEtImg1'", ETNetworkImageView.class);
        target.mEtImg2 = Utils.findRequiredViewAsType(source, R.id.et_img_2, "field 'mEtImg2'", ETNetworkImageView.class);
        target.mEtImg3 = Utils.findRequiredViewAsType(source, R.id.et_img_3, "field 'mEtImg3'", ETNetworkImageView.class);
        target.mAdLogoOnePicImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_one_pic_img, "field 'mAdLogoOnePicImg'", ETNetworkImageView.class);
        target.mAdLogoThreePicImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_three_pic_img, "field 'mAdLogoThreePicImg'", ETNetworkImageView.class);
        target.mLlThreePicParent = Utils.findRequiredViewAsType(source, R.id.ll_three_pic_parent, "field 'mLlThreePicParent'", LinearLayout.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ETADLayout.class);
        target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", CbxNativeContainer.class);
        target.mTvAdHintOnePic = Utils.findRequiredViewAsType(source, R.id.tv_ad_hint_one_pic, "field 'mTvAdHintOnePic'", TextView.class);
        target.mClPoffParent = Utils.findRequiredViewAsType(source, R.id.cl_poff_parent, "field 'mClPoffParent'", ConstraintLayout.class);
        target.mTvPoffTitle = Utils.findRequiredViewAsType(source, R.id.tv_poff_title, "field 'mTvPoffTitle'", TextView.class);
        target.mAdPoffImg = Utils.findRequiredViewAsType(source, R.id.ad_poff_img, "field 'mAdPoffImg'", ETNetworkImageView.class);
        target.mAdPoffSubTitle = Utils.findRequiredViewAsType(source, R.id.ad_poff_sub_title, "field 'mAdPoffSubTitle'", TextView.class);
        // Looked up as a plain View, since only its click listener is needed.
        view = Utils.findRequiredView(source, R.id.ad_close_one_pic_img, "method 'onViewClicked'");
        adCloseOnePicView = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap opens one VIP dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ad_close_three_pic_img, "method 'onViewClicked'");
        adCloseThreePicView = view;
        // All three close views forward to the same handler, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ad_poff_close_img, "method 'onViewClicked'");
        adPoffCloseView = view;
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
        HuangLiPoffAdView target = this.target;
        // A second unbind call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so any later call fails through the check
        // above.
        this.target = null;

        target.mTvOnePicAdTitle = null;
        target.mAdOnePicImg = null;
        target.mClOnePicParent = null;
        target.mTvThreePicAdTitle = null;
        target.mEtImg1 = null;
        target.mEtImg2 = null;
        target.mEtImg3 = null;
        target.mAdLogoOnePicImg = null;
        target.mAdLogoThreePicImg = null;
        target.mLlThreePicParent = null;
        target.mAdLayout = null;
        target.mNativeAdContainer = null;
        target.mTvAdHintOnePic = null;
        target.mClPoffParent = null;
        target.mTvPoffTitle = null;
        target.mAdPoffImg = null;
        target.mAdPoffSubTitle = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the target.
        adCloseOnePicView.setOnClickListener(null);
        adCloseOnePicView = null;
        adCloseThreePicView.setOnClickListener(null);
        adCloseThreePicView = null;
        adPoffCloseView.setOnClickListener(null);
        adPoffCloseView = null;
    }
}
