/*
 * Connects BigAdView's annotated fields to views in the inflated layout by id and sends clicks on
 * the close image to onViewClicked. unbind reverses each assignment and detaches the click
 * listener.
 */
package cn.ralvitor.ecalendar.module.kit.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class BigAdView_ViewBinding implements Unbinder {
    private BigAdView target;

    private View closeImageView;

    @UiThread
    public BigAdView_ViewBinding(BigAdView target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, and the description string appears in that error.
        target.mAdDownloadTxt = Utils.findRequiredViewAsType(view, R.id.ad_download_txt, "field 'mAdDownloadTxt'", TextView.class);
        target.mAdContentTxt = Utils.findRequiredViewAsType(view, R.id.ad_content_txt, "field 'mAdContentTxt'", TextView.class);
        target.mNativeAdContainer = Utils.findRequiredViewAsType(view, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
        target.mAdLogoImg = Utils.findRequiredViewAsType(view, R.id.ad_logo_img, "field 'mAdLogoImg'", ImageView.class);
        target.mAdLayout = Utils.findRequiredViewAsType(view, R.id.ad_layout, "field 'mAdLayout'", ETADLayout.class);
        target.mAdImg = Utils.findRequiredViewAsType(view, R.id.ad_img, "field 'mAdImg'", ImageView.class);
        target.mAdTitleTxt = Utils.findRequiredViewAsType(view, R.id.ad_title_txt, "field 'mAdTitleTxt'", TextView.class);
        // The view parameter is reused to hold the close image; the outer layout is not needed
        // after the field lookups.
        view = Utils.findRequiredView(view, R.id.ad_close_img, "method 'onViewClicked'");
        closeImageView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the VIP dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
            });
    }

    @Override
    @CallSuper
    public void unbind() {
        BigAdView target = this.target;
        // A second unbind throws because target was already cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdDownloadTxt = null;
        target.mAdContentTxt = null;
        target.mNativeAdContainer = null;
        target.mAdLogoImg = null;
        target.mAdLayout = null;
        target.mAdImg = null;
        target.mAdTitleTxt = null;

        // The listener holds a reference to the target, so it is detached before the close image
        // reference is dropped.
        closeImageView.setOnClickListener(null);
        closeImageView = null;
    }
}
