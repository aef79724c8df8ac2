/*
 * Connects each annotated field of the rainfall activity to its view under the given root, and
 * routes back-button clicks to onViewClicked. The constructor runs once per binding, and unbind
 * clears every field and the click listener; a second unbind throws.
 */
package cn.ralvitor.ecalendar.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.module.weather.component.widget.WeatherBigAdLayout;
import cn.ralvitor.ecalendar.module.weather.component.widget.WeatherRainView;

public class WeatherRainDetailActivity_ViewBinding implements Unbinder {
  private WeatherRainDetailActivity target;

  private View backView;

  @UiThread
  public WeatherRainDetailActivity_ViewBinding(final WeatherRainDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is of another type, so
    // layout and fields must stay in step.
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.weather_rain_parent_layout, "field 'mParentLayout'", RelativeLayout.class);
    target.mWeatherRainBgImg = Utils.findRequiredViewAsType(source, R.id.weather_rain_bg_img, "field 'mWeatherRainBgImg'", ImageView.class);
    target.mWeatherRainTopLayout = Utils.findRequiredViewAsType(source, R.id.weather_rain_top_layout, "field 'mWeatherRainTopLayout'", RelativeLayout.class);
    target.mRainTitleTxt = Utils.findRequiredViewAsType(source, R.id.rain_title_txt, "field 'mRainTitleTxt'", TextView.class);
    target.mRainView = Utils.findRequiredViewAsType(source, R.id.rain_view, "field 'mRainView'", WeatherRainView.class);
    target.mRainAdLayout = Utils.findRequiredViewAsType(source, R.id.rain_ad_layout, "field 'mRainAdLayout'", WeatherBigAdLayout.class);
    target.mRainContentTitleTxt = Utils.findRequiredViewAsType(source, R.id.rain_content_title_txt, "field 'mRainContentTitleTxt'", TextView.class);
    target.mRainContentDetailTxt = Utils.findRequiredViewAsType(source, R.id.rain_content_detail_txt, "field 'mRainContentDetailTxt'", TextView.class);
    target.mRainCityTxt = Utils.findRequiredViewAsType(source, R.id.weather_rain_city_txt, "field 'mRainCityTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weather_rain_back_img, "method 'onViewClicked'");
    // The back view is kept so that unbind can detach its listener later.
    backView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps does not call close
    // more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherRainDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later call hit the exception above.
    this.target = null;

    target.mParentLayout = null;
    target.mWeatherRainBgImg = null;
    target.mWeatherRainTopLayout = null;
    target.mRainTitleTxt = null;
    target.mRainView = null;
    target.mRainAdLayout = null;
    target.mRainContentTitleTxt = null;
    target.mRainContentDetailTxt = null;
    target.mRainCityTxt = null;

    // Removing the listener drops the anonymous class, which captured the activity, so the view no
    // longer keeps it reachable.
    backView.setOnClickListener(null);
    backView = null;
  }
}
