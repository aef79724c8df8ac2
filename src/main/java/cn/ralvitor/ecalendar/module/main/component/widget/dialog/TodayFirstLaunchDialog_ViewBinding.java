/*
 * Connects TodayFirstLaunchDialog's ad views to the dialog's fields and clears them again: the
 * constructor looks up each view by id in the source view and stores it on the target, and unbind
 * nulls those same fields. unbind can succeed only once per binding.
 */
package cn.ralvitor.ecalendar.module.main.component.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * Binds TodayFirstLaunchDialog's views from dialog_todayfirstlaunch. It is created by
 * ButterKnife.bind in the dialog's constructor.
 */
public class TodayFirstLaunchDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as its once-only check.
   */
  private TodayFirstLaunchDialog target;

  @UiThread
  public TodayFirstLaunchDialog_ViewBinding(TodayFirstLaunchDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view isn't of the stated type;
    // the quoted field name appears in that error.
    target.mAdContentTv = Utils.findRequiredViewAsType(source, R.id.ad_content_tv, "field 'mAdContentTv'", TextView.class);
    target.mRoundImgAdCover = Utils.findRequiredViewAsType(source, R.id.round_img_ad_cover, "field 'mRoundImgAdCover'", RoundedImageView.class);
    target.mTvWatchMore = Utils.findRequiredViewAsType(source, R.id.tv_watch_more, "field 'mTvWatchMore'", TextView.class);
    target.mClAdParent = Utils.findRequiredViewAsType(source, R.id.cl_ad_parent, "field 'mClAdParent'", ConstraintLayout.class);
    target.mAdTypeImg = Utils.findRequiredViewAsType(source, R.id.ad_type_img, "field 'mAdTypeImg'", ImageView.class);
    target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
    target.mImgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'mImgClose'", ImageView.class);
    target.etAdLayout = Utils.findRequiredViewAsType(source, R.id.etAdLayout, "field 'etAdLayout'", ETADLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayFirstLaunchDialog target = this.target;
    // A second unbind throws here because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the dialog.
    this.target = null;

    target.mAdContentTv = null;
    target.mRoundImgAdCover = null;
    target.mTvWatchMore = null;
    target.mClAdParent = null;
    target.mAdTypeImg = null;
    target.mNativeAdContainer = null;
    target.mImgClose = null;
    target.etAdLayout = null;
  }
}
