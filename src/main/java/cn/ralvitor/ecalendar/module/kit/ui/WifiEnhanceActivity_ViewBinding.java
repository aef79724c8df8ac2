/*
 * Connects a WifiEnhanceActivity to its inflated layout. The constructor finds each required view
 * by id in source, checks its class and stores it on a field of target. It then attaches debounced
 * click listeners that call onEnhanceBtnClick and onBackClick, and keeps those two clicked views
 * here so their listeners can be detached later. Binding and unbind form a pair: unbind clears
 * every field the constructor set and releases target, and calling unbind a second time fails
 * because target is already null.
 */
package cn.ralvitor.ecalendar.module.kit.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.module.kit.component.widget.WiFiEnhancingView;
import cn.ralvitor.ecalendar.module.kit.component.widget.WifiInfoView;
import cn.ralvitor.ecalendar.module.kit.component.widget.WifiSignalView;

public class WifiEnhanceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is what makes a
   * repeated unbind throw.
   */
  private WifiEnhanceActivity target;

  /**
   * The enhance_txt view, kept only so unbind can remove the click listener attached to it.
   */
  private View enhanceTxtView;

  /**
   * The toolbar_back_img view. Target has no field for it, so this reference is the only way
   * unbind can reach its listener.
   */
  private View toolbarBackImgView;

  /**
   * Must run on the UI thread. Each lookup throws, with the quoted description in its message,
   * when the id is missing from source or the view is not of the requested class. A layout change
   * that drops or retypes any of these views therefore fails here rather than later as a null
   * field.
   */
  @UiThread
  public WifiEnhanceActivity_ViewBinding(final WifiEnhanceActivity target, View source) {
    this.target = target;

    View view;
    target.mWifiContainer = Utils.findRequiredViewAsType(source, R.id.wifi_enhance_container, "field 'mWifiContainer'", ScrollView.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ConstraintLayout.class);
    target.mWifiRoundCircle = Utils.findRequiredViewAsType(source, R.id.wifi_round_circle, "field 'mWifiRoundCircle'", ImageView.class);
    target.mWifiSignalScanning = Utils.findRequiredViewAsType(source, R.id.wifi_signal_scanning, "field 'mWifiSignalScanning'", ImageView.class);
    target.mWifiScoreTxt = Utils.findRequiredViewAsType(source, R.id.wifi_score_txt, "field 'mWifiScoreTxt'", TextView.class);
    target.mWifiSignalView = Utils.findRequiredViewAsType(source, R.id.wifi_signal_view, "field 'mWifiSignalView'", WifiSignalView.class);
    target.mSignalLevelView = Utils.findRequiredViewAsType(source, R.id.signal_level_view, "field 'mSignalLevelView'", WifiInfoView.class);
    target.mNetworkDelayView = Utils.findRequiredViewAsType(source, R.id.network_delay_view, "field 'mNetworkDelayView'", WifiInfoView.class);
    target.mInternetSpeedView = Utils.findRequiredViewAsType(source, R.id.internet_speed_view, "field 'mInternetSpeedView'", WifiInfoView.class);
    target.mWifiNameTxt = Utils.findRequiredViewAsType(source, R.id.wifi_name_txt, "field 'mWifiNameTxt'", TextView.class);
    target.mEncryptTypeTxt = Utils.findRequiredViewAsType(source, R.id.encrypt_type_txt, "field 'mEncryptTypeTxt'", TextView.class);
    target.mConnectSpeedTxt = Utils.findRequiredViewAsType(source, R.id.connect_speed_txt, "field 'mConnectSpeedTxt'", TextView.class);
    target.mWifiIpAddressTxt = Utils.findRequiredViewAsType(source, R.id.wifi_ip_address_txt, "field 'mWifiIpAddressTxt'", TextView.class);
    target.mWifiMacAddressTxt = Utils.findRequiredViewAsType(source, R.id.wifi_mac_address_txt, "field 'mWifiMacAddressTxt'", TextView.class);
    target.mEnhancingLoadingLayout = Utils.findRequiredViewAsType(source, R.id.enhancing_loading_layout, "field 'mEnhancingLoadingLayout'", ConstraintLayout.class);
    target.mWifiInfoLayout = Utils.findRequiredViewAsType(source, R.id.wifi_info_container, "field 'mWifiInfoLayout'", ConstraintLayout.class);
    target.mNetworkInfoLayout = Utils.findRequiredViewAsType(source, R.id.network_info_layout, "field 'mNetworkInfoLayout'", ConstraintLayout.class);
    // enhance_txt is looked up once and serves both the mEnhanceBtn field and the click handler,
    // which is why the description names both. castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.enhance_txt, "field 'mEnhanceBtn' and method 'onEnhanceBtnClick'");
    target.mEnhanceBtn = Utils.castView(view, R.id.enhance_txt, "field 'mEnhanceBtn'", Button.class);
    enhanceTxtView = view;
    // The debouncing listener filters rapid repeat taps before doClick runs, so one burst of taps
    // does not fire onEnhanceBtnClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnhanceBtnClick();
      }
    });
    target.mWiFiEnhancingView = Utils.findRequiredViewAsType(source, R.id.wifiEnhancingView, "field 'mWiFiEnhancingView'", WiFiEnhancingView.class);
    // The back image is bound only to a method, so it is found without a class check and is not
    // stored on target.
    view = Utils.findRequiredView(source, R.id.toolbar_back_img, "method 'onBackClick'");
    toolbarBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  /**
   * Reads target into a local and nulls the field first, so a later call sees the cleared state,
   * while the clearing below still works through the local.
   */
  @Override
  @CallSuper
  public void unbind() {
    WifiEnhanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWifiContainer = null;
    target.mToolbarLayout = null;
    target.mWifiRoundCircle = null;
    target.mWifiSignalScanning = null;
    target.mWifiScoreTxt = null;
    target.mWifiSignalView = null;
    target.mSignalLevelView = null;
    target.mNetworkDelayView = null;
    target.mInternetSpeedView = null;
    target.mWifiNameTxt = null;
    target.mEncryptTypeTxt = null;
    target.mConnectSpeedTxt = null;
    target.mWifiIpAddressTxt = null;
    target.mWifiMacAddressTxt = null;
    target.mEnhancingLoadingLayout = null;
    target.mWifiInfoLayout = null;
    target.mNetworkInfoLayout = null;
    target.mEnhanceBtn = null;
    target.mWiFiEnhancingView = null;

    // Both anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    enhanceTxtView.setOnClickListener(null);
    enhanceTxtView = null;
    toolbarBackImgView.setOnClickListener(null);
    toolbarBackImgView = null;
  }
}
