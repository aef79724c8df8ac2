/*
 * Binds MineFloatAdView's image and ETADLayout fields by id and routes taps on float_close_img to
 * onViewClicked. unbind clears those fields and the listener, and throws IllegalStateException if
 * called a second time.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class MineFloatAdView_ViewBinding implements Unbinder {
  private MineFloatAdView target;

  private View viewFloatCloseImg;

  @UiThread
  public MineFloatAdView_ViewBinding(final MineFloatAdView target, View source) {
    this.target = target;

    View view;
    target.mFloatAdImg = Utils.findRequiredViewAsType(source, R.id.float_ad_img, "field 'mFloatAdImg'", ImageView.class);
    // Required lookups throw when an id is missing or the view has another type, so the layout
    // must contain an ETADLayout with id float_ad_layout.
    target.mFloatAdLayout = Utils.findRequiredViewAsType(source, R.id.float_ad_layout, "field 'mFloatAdLayout'", ETADLayout.class);
    view = Utils.findRequiredView(source, R.id.float_close_img, "method 'onViewClicked'");
    // The close view has no field on the target; it is kept here only so unbind can remove its
    // listener.
    viewFloatCloseImg = view;
    // Debounced, so quick repeated taps open one VipGuideDialog rather than several.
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
    MineFloatAdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFloatAdImg = null;
    target.mFloatAdLayout = null;

    viewFloatCloseImg.setOnClickListener(null);
    viewFloatCloseImg = null;
  }
}
