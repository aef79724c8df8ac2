/*
 * Connects CalendarWeatherTrendCard's annotated fields and click method to views under source.
 * Each field is found by id. The quoted description goes into the error thrown when the view is
 * missing or has the wrong type. The city prompt and the "more" text get debouncing listeners that
 * forward to target.onViewClicked. unbind reverses all of this and works only once per binding.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class CalendarWeatherTrendCard_ViewBinding implements Unbinder {
  private CalendarWeatherTrendCard target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View weatherCityTxtView;

  /**
   * weather_more_txt has no field in the card, so this reference is the only one unbind can use to
   * remove its listener.
   */
  private View weatherMoreTxtView;

  @UiThread
  public CalendarWeatherTrendCard_ViewBinding(final CalendarWeatherTrendCard target, View source) {
    this.target = target;

    // Reused for the two views that need both a lookup and a listener.
    View view;
    target.mTitleView = Utils.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mWeatherCityFirstTxt = Utils.findRequiredViewAsType(source, R.id.weather_city_first_txt, "field 'mWeatherCityFirstTxt'", TextView.class);
    target.mWeatherIconFirstImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_first_img, "field 'mWeatherIconFirstImg'", ImageView.class);
    target.mWeatherTempFirstTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_first_txt, "field 'mWeatherTempFirstTxt'", TextView.class);
    target.mWeatherCitySecondTxt = Utils.findRequiredViewAsType(source, R.id.weather_city_second_txt, "field 'mWeatherCitySecondTxt'", TextView.class);
    target.mWeatherIconSecondImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_second_img, "field 'mWeatherIconSecondImg'", ImageView.class);
    target.mWeatherTempSecondTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_second_txt, "field 'mWeatherTempSecondTxt'", TextView.class);
    target.mWeatherCityThirdTxt = Utils.findRequiredViewAsType(source, R.id.weather_city_third_txt, "field 'mWeatherCityThirdTxt'", TextView.class);
    target.mWeatherIconThirdImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_third_img, "field 'mWeatherIconThirdImg'", ImageView.class);
    target.mWeatherTempThirdTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_third_txt, "field 'mWeatherTempThirdTxt'", TextView.class);
    target.mWeatherCityForthTxt = Utils.findRequiredViewAsType(source, R.id.weather_city_forth_txt, "field 'mWeatherCityForthTxt'", TextView.class);
    target.mWeatherIconForthImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_forth_img, "field 'mWeatherIconForthImg'", ImageView.class);
    target.mWeatherTempForthTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_forth_txt, "field 'mWeatherTempForthTxt'", TextView.class);
    target.mWeatherCityFifthTxt = Utils.findRequiredViewAsType(source, R.id.weather_city_fifth_txt, "field 'mWeatherCityFifthTxt'", TextView.class);
    target.mWeatherIconFifthImg = Utils.findRequiredViewAsType(source, R.id.weather_icon_fifth_img, "field 'mWeatherIconFifthImg'", ImageView.class);
    target.mWeatherTempFifthTxt = Utils.findRequiredViewAsType(source, R.id.weather_temp_fifth_txt, "field 'mWeatherTempFifthTxt'", TextView.class);
    // Found first as a plain View, because it serves both the field and the click method. castView
    // then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.weather_city_txt, "field 'mWeatherCityTxt' and method 'onViewClicked'");
    target.mWeatherCityTxt = Utils.castView(view, R.id.weather_city_txt, "field 'mWeatherCityTxt'", TextView.class);
    weatherCityTxtView = view;
    // ButterKnife's debouncing listener, which suppresses rapid repeat clicks before it calls the
    // card's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mWeatherTrendLayout = Utils.findRequiredViewAsType(source, R.id.weather_trend_layout, "field 'mWeatherTrendLayout'", LinearLayout.class);
    // The lookup names only the method, because the card has no field for this view; only the
    // listener and the local reference are set.
    view = Utils.findRequiredView(source, R.id.weather_more_txt, "method 'onViewClicked'");
    weatherMoreTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Must be called at most once. It clears the card's view fields and detaches both listeners, so
   * the views no longer refer back to the card.
   */
  @Override
  @CallSuper
  public void unbind() {
    CalendarWeatherTrendCard target = this.target;
    // A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call reaches the check above.
    this.target = null;

    target.mTitleView = null;
    target.mTitleTxt = null;
    target.mWeatherCityFirstTxt = null;
    target.mWeatherIconFirstImg = null;
    target.mWeatherTempFirstTxt = null;
    target.mWeatherCitySecondTxt = null;
    target.mWeatherIconSecondImg = null;
    target.mWeatherTempSecondTxt = null;
    target.mWeatherCityThirdTxt = null;
    target.mWeatherIconThirdImg = null;
    target.mWeatherTempThirdTxt = null;
    target.mWeatherCityForthTxt = null;
    target.mWeatherIconForthImg = null;
    target.mWeatherTempForthTxt = null;
    target.mWeatherCityFifthTxt = null;
    target.mWeatherIconFifthImg = null;
    target.mWeatherTempFifthTxt = null;
    target.mWeatherCityTxt = null;
    target.mWeatherTrendLayout = null;

    // Removes the anonymous listeners, which capture target, before the references are dropped.
    weatherCityTxtView.setOnClickListener(null);
    weatherCityTxtView = null;
    weatherMoreTxtView.setOnClickListener(null);
    weatherMoreTxtView = null;
  }
}
