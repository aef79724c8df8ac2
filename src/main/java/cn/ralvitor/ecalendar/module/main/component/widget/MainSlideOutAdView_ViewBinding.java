/*
 * Binds the slide-out ad view's child views to its fields by id and sends close-button taps to
 * onViewClicked. unbind undoes this so the target no longer holds the views. The constructor must
 * run before any code reads those fields.
 */
package cn.ralvitor.ecalendar.module.main.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class MainSlideOutAdView_ViewBinding implements Unbinder {
    private MainSlideOutAdView target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View closeAdImgView;

    @UiThread
    public MainSlideOutAdView_ViewBinding(final MainSlideOutAdView target, View source) {
        this.target = target;

        View view;
        // ButterKnife's required lookups throw if an id is absent from the inflated layout or the
        // view has a different type. The error message names the field.
        target.mAdCoverImg = Utils.findRequiredViewAsType(source, R.id.ad_cover_img, "field 'mAdCoverImg'", ImageView.class);
        target.mAdTypeImg = Utils.findRequiredViewAsType(source, R.id.ad_type_img, "field 'mAdTypeImg'", ImageView.class);
        target.mAdContentTv = Utils.findRequiredViewAsType(source, R.id.ad_content_tv, "field 'mAdContentTv'", TextView.class);
        target.mTvAd = Utils.findRequiredViewAsType(source, R.id.tv_ad, "field 'mTvAd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close_ad_img, "field 'mCloseAdImg' and method 'onViewClicked'");
        target.mCloseAdImg = Utils.castView(view, R.id.close_ad_img, "field 'mCloseAdImg'", ImageView.class);
        closeAdImgView = view;
        // The debouncing listener ignores rapid repeat taps, so one burst of taps triggers at most
        // one onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
        target.mClAdParent = Utils.findRequiredViewAsType(source, R.id.cl_ad_parent, "field 'mClAdParent'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainSlideOutAdView target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdCoverImg = null;
        target.mAdTypeImg = null;
        target.mAdContentTv = null;
        target.mTvAd = null;
        target.mCloseAdImg = null;
        target.mNativeAdContainer = null;
        target.mClAdParent = null;

        // Removing the listener stops a later tap from calling onViewClicked on the now-unbound
        // target.
        closeAdImgView.setOnClickListener(null);
        closeAdImgView = null;
    }
}
