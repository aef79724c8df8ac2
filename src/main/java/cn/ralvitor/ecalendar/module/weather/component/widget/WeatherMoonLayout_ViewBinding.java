/*
 * Connects a WeatherMoonLayout to its inflated views for ButterKnife. The constructor assigns each
 * required view to its field and routes clicks on both the phase name and the phase image to the
 * same onViewClicked method. unbind clears every field and both click listeners, and it throws if
 * called a second time.
 */
package cn.ralvitor.ecalendar.module.weather.component.widget;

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

public class WeatherMoonLayout_ViewBinding implements Unbinder {
  private WeatherMoonLayout target;

  private View moonTypeTxtView;

  private View moonTypeImgView;

  @UiThread
  public WeatherMoonLayout_ViewBinding(final WeatherMoonLayout target, View source) {
    this.target = target;

    View view;
    // The name and image views each get their own debouncing listener, and each view is kept in a
    // field so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.moon_type_txt, "field 'mMoonTypeTxt' and method 'onViewClicked'");
    target.mMoonTypeTxt = Utils.castView(view, R.id.moon_type_txt, "field 'mMoonTypeTxt'", TextView.class);
    moonTypeTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.moon_type_img, "field 'mMoonTypeImg' and method 'onViewClicked'");
    target.mMoonTypeImg = Utils.castView(view, R.id.moon_type_img, "field 'mMoonTypeImg'", ImageView.class);
    moonTypeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These lookups throw when an id is missing from the layout or the view has another type.
    target.mMoonStartTimeTxt = Utils.findRequiredViewAsType(source, R.id.moon_start_time_txt, "field 'mMoonStartTimeTxt'", TextView.class);
    target.mMoonEndTimeTxt = Utils.findRequiredViewAsType(source, R.id.moon_end_time_txt, "field 'mMoonEndTimeTxt'", TextView.class);
    target.mMoonFeatureLayout = Utils.findRequiredViewAsType(source, R.id.moon_feature_layout, "field 'mMoonFeatureLayout'", LinearLayout.class);
    target.mMoonStartDayTxt = Utils.findRequiredViewAsType(source, R.id.moon_start_day_txt, "field 'mMoonStartDayTxt'", TextView.class);
    target.mMoonEndDayTxt = Utils.findRequiredViewAsType(source, R.id.moon_end_day_txt, "field 'mMoonEndDayTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherMoonLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mMoonTypeTxt = null;
    target.mMoonTypeImg = null;
    target.mMoonStartTimeTxt = null;
    target.mMoonEndTimeTxt = null;
    target.mMoonFeatureLayout = null;
    target.mMoonStartDayTxt = null;
    target.mMoonEndDayTxt = null;

    moonTypeTxtView.setOnClickListener(null);
    moonTypeTxtView = null;
    moonTypeImgView.setOnClickListener(null);
    moonTypeImgView = null;
  }
}
