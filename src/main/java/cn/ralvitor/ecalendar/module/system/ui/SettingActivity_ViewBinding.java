/*
 * Connects SettingActivity's layout to its fields and click handler. The constructor looks each
 * view up by id in source, stores the views behind @BindView fields into the activity, and gives
 * every clickable view a debouncing listener that forwards to onViewClicked. It keeps each
 * clickable view in its own field so unbind can detach the listener later. unbind clears both the
 * activity's fields and those listeners, and it can succeed only once.
 */
package cn.ralvitor.ecalendar.module.system.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private SettingActivity target;

  /**
   * This and the other view fields exist only so unbind can remove the click listener from each
   * clickable view.
   */
  private View viewTextSystemSetting;

  private View viewTextLogout;

  private View viewButtonBack;

  private View viewTvPrivateWxNotification;

  private View viewTvCoverStory;

  private View viewLayoutFeed;

  private View viewTextSettingsAccountData;

  private View viewTvTimeManager;

  private View viewFlCollection;

  private View viewTextAboutUs;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description text names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'mButtonBack' and method 'onViewClicked'");
    // castView checks that the found view is an ETIconButtonTextView before it is stored into the
    // activity's field.
    target.mButtonBack = Utils.castView(view, R.id.button_back, "field 'mButtonBack'", ETIconButtonTextView.class);
    viewButtonBack = view;
    // DebouncingOnClickListener drops a repeat click that comes before the previous one has been
    // let through, so a double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks are found and type-checked in a single call, and no listener is
    // kept for them.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_logout, "field 'mTextLogout' and method 'onViewClicked'");
    target.mTextLogout = Utils.castView(view, R.id.text_logout, "field 'mTextLogout'", TextView.class);
    viewTextLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTextCollection = Utils.findRequiredViewAsType(source, R.id.text_collection, "field 'mTextCollection'", TextView.class);
    target.mLinearLayout01 = Utils.findRequiredViewAsType(source, R.id.LinearLayout01, "field 'mLinearLayout01'", LinearLayout.class);
    target.mLlLogout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'mLlLogout'", LinearLayout.class);
    // Click-only views are not stored in the activity; this binding keeps the only field that
    // refers to them.
    view = Utils.findRequiredView(source, R.id.text_system_setting, "method 'onViewClicked'");
    viewTextSystemSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_settings_account_data, "method 'onViewClicked'");
    viewTextSettingsAccountData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private_wx_notification, "method 'onViewClicked'");
    viewTvPrivateWxNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cover_story, "method 'onViewClicked'");
    viewTvCoverStory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_manager, "method 'onViewClicked'");
    viewTvTimeManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_feed, "method 'onViewClicked'");
    viewLayoutFeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_collection, "method 'onViewClicked'");
    viewFlCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_about_us, "method 'onViewClicked'");
    viewTextAboutUs = view;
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
    SettingActivity target = this.target;
    // A second unbind call throws here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails the check above even if the clearing below throws.
    this.target = null;

    // Releases the activity's view fields, so the activity no longer holds the views from this
    // layout.
    target.mButtonBack = null;
    target.mTvTitle = null;
    target.mTextLogout = null;
    target.mTextCollection = null;
    target.mLinearLayout01 = null;
    target.mLlLogout = null;

    // Removing each listener drops the anonymous class, which holds target, from the view; the
    // view field is then nulled.
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    viewTextLogout.setOnClickListener(null);
    viewTextLogout = null;
    viewTextSystemSetting.setOnClickListener(null);
    viewTextSystemSetting = null;
    viewTextSettingsAccountData.setOnClickListener(null);
    viewTextSettingsAccountData = null;
    viewTvPrivateWxNotification.setOnClickListener(null);
    viewTvPrivateWxNotification = null;
    viewTvCoverStory.setOnClickListener(null);
    viewTvCoverStory = null;
    viewTvTimeManager.setOnClickListener(null);
    viewTvTimeManager = null;
    viewLayoutFeed.setOnClickListener(null);
    viewLayoutFeed = null;
    viewFlCollection.setOnClickListener(null);
    viewFlCollection = null;
    viewTextAboutUs.setOnClickListener(null);
    viewTextAboutUs = null;
  }
}
