/*
 * Connects a StarSeatActivity to its layout. The four required views are assigned to the
 * activity's fields, and the back image gets a click listener that calls onToolBarBackImgClicked.
 * unbind reverses both steps, and a second call throws.
 */
package cn.ralvitor.ecalendar.module.life.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class StarSeatActivity_ViewBinding implements Unbinder {
  private StarSeatActivity target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View toolBarBackImg;

  @UiThread
  public StarSeatActivity_ViewBinding(final StarSeatActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBarRightImg = Utils.findRequiredViewAsType(source, R.id.tool_bar_right_img, "field 'mToolBarRightImg'", ImageView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
    target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.tool_bar_layout, "field 'mToolBarLayout'", RelativeLayout.class);
    target.mShareContentLayout = Utils.findRequiredViewAsType(source, R.id.share_content_layout, "field 'mShareContentLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tool_bar_back_img, "method 'onToolBarBackImgClicked'");
    toolBarBackImg = view;
    // The debouncing listener ignores further clicks until its reset is posted, so rapid repeated
    // taps on back produce a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolBarBackImgClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    StarSeatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBarRightImg = null;
    target.mFrameLayout = null;
    target.mToolBarLayout = null;
    target.mShareContentLayout = null;

    // Removing the listener drops its reference to the activity, so the view can no longer call
    // into it.
    toolBarBackImg.setOnClickListener(null);
    toolBarBackImg = null;
  }
}
