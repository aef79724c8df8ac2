/*
 * Wires a CalendarSunMoonCard to its inflated layout. The constructor finds each required view
 * under source by id, casts it and stores it in the card's fields. It also gives the share image
 * and the weather-city text debounced click listeners, both forwarding to the card's
 * onViewClicked. Those two views are kept here so unbind can detach their listeners. unbind runs
 * once after construction: it nulls every field the constructor set, clears both listeners, and
 * throws if called again.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import cn.ralvitor.ecalendar.module.calendar.component.widget.CalendarMoonView;
import cn.ralvitor.ecalendar.module.calendar.component.widget.CalendarSunView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

/**
 * Binds the views of CalendarSunMoonCard and its clicks, as ButterKnife finds it by name.
 */
public class CalendarSunMoonCard_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as a repeated call.
   */
  private CalendarSunMoonCard target;

  /**
   * Kept only so unbind can remove this view's click listener; the card's mShareImg field is
   * cleared separately.
   */
  private View shareImgView;

  /**
   * Same role as shareImgView, for the weather-city text.
   */
  private View weatherCityTxtView;

  /**
   * Runs on the UI thread because it reads views and sets their listeners.
   */
  @UiThread
  public CalendarSunMoonCard_ViewBinding(final CalendarSunMoonCard target, View source) {
    this.target = target;

    // Holder reused for the two views that need both a field and a listener; the other views are
    // found and cast in one call each.
    View view;
    // Throws if no view with this id exists under source; the description string only goes into
    // that error message.
    view = Utils.findRequiredView(source, R.id.share_img, "field 'mShareImg' and method 'onViewClicked'");
    target.mShareImg = Utils.castView(view, R.id.share_img, "field 'mShareImg'", ImageView.class);
    shareImgView = view;
    // ButterKnife's debouncing listener collapses rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same handler, so the card tells them apart by the view passed in
        // p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weather_city_txt, "field 'mWeatherCityTxt' and method 'onViewClicked'");
    target.mWeatherCityTxt = Utils.castView(view, R.id.weather_city_txt, "field 'mWeatherCityTxt'", TextView.class);
    weatherCityTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup below throws on a missing id or a view of another class, so the layout must hold
    // all these ids with matching types.
    target.mSunriseTxt = Utils.findRequiredViewAsType(source, R.id.sunrise_txt, "field 'mSunriseTxt'", TextView.class);
    target.mSunriseTimeTxt = Utils.findRequiredViewAsType(source, R.id.sunrise_time_txt, "field 'mSunriseTimeTxt'", TextView.class);
    target.mDayDurationTxt = Utils.findRequiredViewAsType(source, R.id.day_duration_txt, "field 'mDayDurationTxt'", TextView.class);
    target.mSunsetTxt = Utils.findRequiredViewAsType(source, R.id.sunset_txt, "field 'mSunsetTxt'", TextView.class);
    target.mSunsetTimeTxt = Utils.findRequiredViewAsType(source, R.id.sunset_time_txt, "field 'mSunsetTimeTxt'", TextView.class);
    target.mSunLayout = Utils.findRequiredViewAsType(source, R.id.sun_layout, "field 'mSunLayout'", LinearLayout.class);
    target.mMoonRiseTxt = Utils.findRequiredViewAsType(source, R.id.moon_rise_txt, "field 'mMoonRiseTxt'", TextView.class);
    target.mMoonRiseDayTxt = Utils.findRequiredViewAsType(source, R.id.moon_rise_day_txt, "field 'mMoonRiseDayTxt'", TextView.class);
    target.mMoonRiseTimeTxt = Utils.findRequiredViewAsType(source, R.id.moon_rise_time_txt, "field 'mMoonRiseTimeTxt'", TextView.class);
    target.mMoonSetTxt = Utils.findRequiredViewAsType(source, R.id.moon_set_txt, "field 'mMoonSetTxt'", TextView.class);
    target.mMoonSetDayTxt = Utils.findRequiredViewAsType(source, R.id.moon_set_day_txt, "field 'mMoonSetDayTxt'", TextView.class);
    target.mMoonSetTimeTxt = Utils.findRequiredViewAsType(source, R.id.moon_set_time_txt, "field 'mMoonSetTimeTxt'", TextView.class);
    target.mMoonTypeTitleTxt = Utils.findRequiredViewAsType(source, R.id.moon_type_title_txt, "field 'mMoonTypeTitleTxt'", TextView.class);
    target.mMoonTypeTxt = Utils.findRequiredViewAsType(source, R.id.moon_type_txt, "field 'mMoonTypeTxt'", TextView.class);
    target.mMoonLayout = Utils.findRequiredViewAsType(source, R.id.moon_layout, "field 'mMoonLayout'", LinearLayout.class);
    // The field name differs from its id here: mSunriseView is bound to sun_view.
    target.mSunriseView = Utils.findRequiredViewAsType(source, R.id.sun_view, "field 'mSunriseView'", CalendarSunView.class);
    target.mMoonView = Utils.findRequiredViewAsType(source, R.id.moon_view, "field 'mMoonView'", CalendarMoonView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    // Bound as a plain View, so no cast is checked.
    target.mTitleView = Utils.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarSunMoonCard target = this.target;
    // A second unbind fails here instead of hitting a NullPointerException on the field writes
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call meets the guard above.
    this.target = null;

    // Nulls every field the constructor set, so the card no longer holds the views.
    target.mShareImg = null;
    target.mWeatherCityTxt = null;
    target.mSunriseTxt = null;
    target.mSunriseTimeTxt = null;
    target.mDayDurationTxt = null;
    target.mSunsetTxt = null;
    target.mSunsetTimeTxt = null;
    target.mSunLayout = null;
    target.mMoonRiseTxt = null;
    target.mMoonRiseDayTxt = null;
    target.mMoonRiseTimeTxt = null;
    target.mMoonSetTxt = null;
    target.mMoonSetDayTxt = null;
    target.mMoonSetTimeTxt = null;
    target.mMoonTypeTitleTxt = null;
    target.mMoonTypeTxt = null;
    target.mMoonLayout = null;
    target.mSunriseView = null;
    target.mMoonView = null;
    target.mTitleTxt = null;
    target.mTitleView = null;

    // Removing the listener drops the view's reference to the anonymous listener, which points
    // back at the card.
    shareImgView.setOnClickListener(null);
    shareImgView = null;

    weatherCityTxtView.setOnClickListener(null);
    weatherCityTxtView = null;
  }
}
