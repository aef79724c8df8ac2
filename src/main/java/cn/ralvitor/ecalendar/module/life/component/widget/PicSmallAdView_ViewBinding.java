/*
 * Fills PicSmallAdView's five bound fields from the inflated layout and sends clicks on the close
 * icon to onViewClicked; unbind reverses both. The close icon is found once and serves both its
 * field and its click handler. Each lookup throws, with the field named in its message, if the id
 * is missing or the class does not match.
 */
package cn.ralvitor.ecalendar.module.life.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

import com.obvenix.cbxlib.ad.CbxNativeContainer;

public class PicSmallAdView_ViewBinding implements Unbinder {
  private PicSmallAdView target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View closeAdImgView;

  @UiThread
  public PicSmallAdView_ViewBinding(final PicSmallAdView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_ad_img, "field 'mCloseImg' and method 'onViewClicked'");
    target.mCloseImg = Utils.castView(view, R.id.close_ad_img, "field 'mCloseImg'", ImageView.class);
    closeAdImgView = view;
    // Passes the clicked view itself, because onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAdImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdImg'", ImageView.class);
    target.mAdTitleTxt = Utils.findRequiredViewAsType(source, R.id.ad_title_txt, "field 'mAdTitleTxt'", TextView.class);
    target.mAdLogoImg = Utils.findRequiredViewAsType(source, R.id.ad_tag_img, "field 'mAdLogoImg'", ImageView.class);
    target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", CbxNativeContainer.class);
  }

  /**
   * Clears target first so a second call throws. It then nulls the fields and drops the listener,
   * which captured target.
   */
  @Override
  @CallSuper
  public void unbind() {
    PicSmallAdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseImg = null;
    target.mAdImg = null;
    target.mAdTitleTxt = null;
    target.mAdLogoImg = null;
    target.mNativeAdContainer = null;

    closeAdImgView.setOnClickListener(null);
    closeAdImgView = null;
  }
}
