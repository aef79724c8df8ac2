/*
 * Looks up each view that CalendarAdCard uses by id in the given root, stores it in the card's
 * fields, and wires both close buttons to the card's onViewClicked. unbind undoes this: it clears
 * the same fields and detaches both listeners. It may run only once per binding.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.obvenix.cbxlib.ad.CbxNativeContainer;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

/**
 * Binds the views of CalendarAdCard and its clicks, as ButterKnife finds it by name.
 */
public class CalendarAdCard_ViewBinding implements Unbinder {
  /**
   * unbind nulls this; a second unbind then finds it null and throws.
   */
  private CalendarAdCard target;

  /**
   * Kept only so unbind can detach the click listener set on it.
   */
  private View adCloseImgView;

  /**
   * This view has no field on the card and is bound for its click alone.
   */
  private View adCloseThreePicImgView;

  @UiThread
  public CalendarAdCard_ViewBinding(final CalendarAdCard target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field when the id is missing from
    // the layout or the view is of another type. The layout must therefore carry every id below.
    target.mAdImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdImg'", ETNetworkImageView.class);
    target.mEtImg1 = Utils.findRequiredViewAsType(source, R.id.et_img_1, "field 'mEtImg1'", ETNetworkImageView.class);
    target.mEtImg2 = Utils.findRequiredViewAsType(source, R.id.et_img_2, "field 'mEtImg2'", ETNetworkImageView.class);
    target.mEtImg3 = Utils.findRequiredViewAsType(source, R.id.et_img_3, "field 'mEtImg3'", ETNetworkImageView.class);
    target.mAdTxt = Utils.findRequiredViewAsType(source, R.id.ad_txt, "field 'mAdTxt'", TextView.class);
    target.mAdSourceTxt = Utils.findRequiredViewAsType(source, R.id.ad_source_txt, "field 'mAdSourceTxt'", TextView.class);
    target.mAdLogoImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_img, "field 'mAdLogoImg'", ETNetworkImageView.class);
    target.mAdDownloadTxt = Utils.findRequiredViewAsType(source, R.id.ad_download_view, "field 'mAdDownloadTxt'", TextView.class);
    // The view is looked up untyped first, so one view serves both as the typed field and as the
    // click target.
    view = Utils.findRequiredView(source, R.id.ad_close_img, "field 'mAdCloseImg' and method 'onViewClicked'");
    target.mAdCloseImg = Utils.castView(view, R.id.ad_close_img, "field 'mAdCloseImg'", ImageView.class);
    adCloseImgView = view;
    // The debouncing listener drops clicks on any debounced view until a reset posted to the main
    // thread runs, so one tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both close buttons pass the tapped view to the same handler.
        target.onViewClicked(p0);
      }
    });
    target.mAdOnePicLayout = Utils.findRequiredViewAsType(source, R.id.ad_one_pic_layout, "field 'mAdOnePicLayout'", ETADLayout.class);
    target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", CbxNativeContainer.class);
    target.mLlThreePicParent = Utils.findRequiredViewAsType(source, R.id.ll_three_pic_parent, "field 'mLlThreePicParent'", ETADLayout.class);
    target.mAdLogoThreePicImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_three_pic_img, "field 'mAdLogoThreePicImg'", ETNetworkImageView.class);
    target.mThreeAdDownloadTxt = Utils.findRequiredViewAsType(source, R.id.three_ad_download_view, "field 'mThreeAdDownloadTxt'", TextView.class);
    target.mTvThreePicAdTitle = Utils.findRequiredViewAsType(source, R.id.tv_three_pic_ad_title, "field 'mTvThreePicAdTitle'", TextView.class);
    target.mThreeAdSourceTxt = Utils.findRequiredViewAsType(source, R.id.three_ad_source_txt, "field 'mThreeAdSourceTxt'", TextView.class);
    // Unlike ad_close_img, no field takes this view. The description names only the method, and
    // that text appears in the exception if the view is missing.
    view = Utils.findRequiredView(source, R.id.ad_close_three_pic_img, "method 'onViewClicked'");
    adCloseThreePicImgView = view;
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
    CalendarAdCard target = this.target;
    // Guards against a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdImg = null;
    target.mEtImg1 = null;
    target.mEtImg2 = null;
    target.mEtImg3 = null;
    target.mAdTxt = null;
    target.mAdSourceTxt = null;
    target.mAdLogoImg = null;
    target.mAdDownloadTxt = null;
    target.mAdCloseImg = null;
    target.mAdOnePicLayout = null;
    target.mNativeAdContainer = null;
    target.mLlThreePicParent = null;
    target.mAdLogoThreePicImg = null;
    target.mThreeAdDownloadTxt = null;
    target.mTvThreePicAdTitle = null;
    target.mThreeAdSourceTxt = null;

    // The anonymous listeners capture the card, so detaching them stops the views from holding it.
    adCloseImgView.setOnClickListener(null);
    adCloseImgView = null;

    adCloseThreePicImgView.setOnClickListener(null);
    adCloseThreePicImgView = null;
  }
}
