/*
 * Connects a WeatherBigAdLayout to its inflated views for ButterKnife. The constructor looks up
 * each required view by id, assigns it to the matching field and routes clicks on the close image
 * to onViewClicked. unbind reverses this by clearing the fields and the click listener, and it may
 * run only once.
 */
package cn.ralvitor.ecalendar.module.weather.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

import com.obvenix.cbxlib.ad.CbxNativeContainer;

public class WeatherBigAdLayout_ViewBinding implements Unbinder {
  private WeatherBigAdLayout target;

  private View adCloseImgView;

  @UiThread
  public WeatherBigAdLayout_ViewBinding(final WeatherBigAdLayout target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has another type, so the layout must contain
    // every id used here.
    target.mAdImg = Utils.findRequiredViewAsType(source, R.id.ad_img, "field 'mAdImg'", ETNetworkImageView.class);
    target.mAdLogoImg = Utils.findRequiredViewAsType(source, R.id.ad_logo_img, "field 'mAdLogoImg'", ETNetworkImageView.class);
    view = Utils.findRequiredView(source, R.id.ad_close_img, "field 'mAdCloseImg' and method 'onViewClicked'");
    target.mAdCloseImg = Utils.castView(view, R.id.ad_close_img, "field 'mAdCloseImg'", ImageView.class);
    adCloseImgView = view;
    // The debouncing listener drops further clicks until it re-enables itself on the next
    // main-thread post, so rapid repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mAdTxt = Utils.findRequiredViewAsType(source, R.id.ad_txt, "field 'mAdTxt'", TextView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", ETADLayout.class);
    target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", CbxNativeContainer.class);
    target.mAdTagTxt = Utils.findRequiredViewAsType(source, R.id.ad_tag_txt, "field 'mAdTagTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherBigAdLayout target = this.target;
    // A second unbind fails here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdImg = null;
    target.mAdLogoImg = null;
    target.mAdCloseImg = null;
    target.mAdTxt = null;
    target.mAdLayout = null;
    target.mNativeAdContainer = null;
    target.mAdTagTxt = null;

    // The close view is kept in a field so its listener can still be removed after the target's
    // fields are cleared.
    adCloseImgView.setOnClickListener(null);
    adCloseImgView = null;
  }
}
