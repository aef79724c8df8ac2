/*
 * Connects SystemSettingActivity's layout to its fields and click handler. The constructor finds
 * each view by id in source, stores the six views behind @BindView fields into the activity, and
 * gives the nine clickable views a debouncing listener that calls onViewClicked. Each clickable
 * view is also kept in a field of its own. unbind uses those fields to remove the listeners after
 * nulling the activity's fields, and it fails if the bindings are already cleared.
 */
package cn.ralvitor.ecalendar.module.system.ui;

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
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which treats null as already unbound.
   */
  private SystemSettingActivity target;

  /**
   * These view fields are kept only so unbind can detach each click listener.
   */
  private View viewButtonBack;

  private View viewEtCheckUpdate;

  private View viewTextSettingTheme;

  private View viewTextSettingStatusbar;

  private View viewTextSettingsCalendar;

  private View viewTextSettingsRing;

  private View viewTextSettingsWeather;

  private View viewClearCache;

  private View viewTvPrivate;

  @UiThread
  public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws here, and the description text names the field and method that expected
    // the view.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack' and method 'onViewClicked'");
    target.mButtonBack = Utils.castView(view, R.id.button_back, "field 'mButtonBack'", ETIconButtonTextView.class);
    viewButtonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLinearLayout01 = Utils.findRequiredViewAsType(source, R.id.LinearLayout01, "field 'mLinearLayout01'", LinearLayout.class);
    // Display-only views are located and type-checked in one call, and no listener field is kept
    // for them.
    target.mTvMoreIsnewversionCode = Utils.findRequiredViewAsType(source, R.id.tv_more_isnewversion_code, "field 'mTvMoreIsnewversionCode'", TextView.class);
    target.mSystemCheckUpdateMoreView = Utils.findRequiredViewAsType(source, R.id.system_check_update_more_view, "field 'mSystemCheckUpdateMoreView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_checkUpdate, "field 'mEtCheckUpdate' and method 'onViewClicked'");
    // The found view must be an ETADLayout, or castView fails before the field is assigned.
    target.mEtCheckUpdate = Utils.castView(view, R.id.et_checkUpdate, "field 'mEtCheckUpdate'", ETADLayout.class);
    viewEtCheckUpdate = view;
    // Quick repeat clicks are debounced before doClick, so one tap starts at most one update
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views are click-only; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.text_setting_theme, "method 'onViewClicked'");
    viewTextSettingTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_setting_statusbar, "method 'onViewClicked'");
    viewTextSettingStatusbar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_settings_calendar, "method 'onViewClicked'");
    viewTextSettingsCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_settings_ring, "method 'onViewClicked'");
    viewTextSettingsRing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_settings_weather, "method 'onViewClicked'");
    viewTextSettingsWeather = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayout_settings_clear_cache, "method 'onViewClicked'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private, "method 'onViewClicked'");
    viewTvPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    // Calling unbind twice throws, so repeated teardown is reported instead of ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the other clearing, so a partial failure below still blocks a second unbind.
    this.target = null;

    // Releases every view field the constructor assigned on the activity.
    target.mButtonBack = null;
    target.mTvTitle = null;
    target.mLinearLayout01 = null;
    target.mTvMoreIsnewversionCode = null;
    target.mSystemCheckUpdateMoreView = null;
    target.mEtCheckUpdate = null;

    // Each listener holds target, so removing it from the view drops that reference before the
    // field is nulled.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    viewEtCheckUpdate.setOnClickListener(null);
    viewEtCheckUpdate = null;
    viewTextSettingTheme.setOnClickListener(null);
    viewTextSettingTheme = null;
    viewTextSettingStatusbar.setOnClickListener(null);
    viewTextSettingStatusbar = null;
    viewTextSettingsCalendar.setOnClickListener(null);
    viewTextSettingsCalendar = null;
    viewTextSettingsRing.setOnClickListener(null);
    viewTextSettingsRing = null;
    viewTextSettingsWeather.setOnClickListener(null);
    viewTextSettingsWeather = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewTvPrivate.setOnClickListener(null);
    viewTvPrivate = null;
  }
}
