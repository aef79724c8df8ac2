/*
 * Connects CalendarBigAdCard's annotated fields to the views in its inflated layout by id and
 * routes close-button clicks to onViewClicked. unbind reverses this by clearing every field and
 * the listener, and may be called only once.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

import com.obvenix.cbxlib.ad.CbxNativeContainer;

public class CalendarBigAdCard_ViewBinding implements Unbinder {
  private CalendarBigAdCard target;

  /**
   * Kept so that unbind can detach the click listener from the close button.
   */
  private View closeView;

  @UiThread
  public CalendarBigAdCard_ViewBinding(final CalendarBigAdCard target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view id is missing or has another type, so the layout
    // must contain every one of these views.
    target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", CbxNativeContainer.class);
    target.mBigAdLayout = Utils.findRequiredViewAsType(source, R.id.big_ad_layout, "field 'mBigAdLayout'", ETADLayout.class);
    target.mBigAdTxt = Utils.findRequiredViewAsType(source, R.id.big_ad_title_txt, "field 'mBigAdTxt'", TextView.class);
    target.mBigAdImg = Utils.findRequiredViewAsType(source, R.id.big_ad_img, "field 'mBigAdImg'", ETNetworkImageView.class);
    target.mBigAdLogoImg = Utils.findRequiredViewAsType(source, R.id.big_ad_logo_img, "field 'mBigAdLogoImg'", ETNetworkImageView.class);
    target.mBigAdSourceTxt = Utils.findRequiredViewAsType(source, R.id.big_ad_source_txt, "field 'mBigAdSourceTxt'", TextView.class);
    target.mBigAdTagTxt = Utils.findRequiredViewAsType(source, R.id.big_ad_tag_txt, "field 'mBigAdTagTxt'", TextView.class);
    target.mBigAdDownloadTxt = Utils.findRequiredViewAsType(source, R.id.big_ad_download_view, "field 'mBigAdDownloadTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.big_ad_close_img, "method 'onViewClicked'");
    closeView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap opens at most one dialog.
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
    CalendarBigAdCard target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNativeAdContainer = null;
    target.mBigAdLayout = null;
    target.mBigAdTxt = null;
    target.mBigAdImg = null;
    target.mBigAdLogoImg = null;
    target.mBigAdSourceTxt = null;
    target.mBigAdTagTxt = null;
    target.mBigAdDownloadTxt = null;

    // Removing the listener drops the close button's reference back to the card.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
