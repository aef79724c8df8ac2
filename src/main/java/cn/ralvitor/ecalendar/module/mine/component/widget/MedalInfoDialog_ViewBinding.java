/*
 * Connects MedalInfoDialog's annotated fields to views found by id in the inflated layout and
 * routes taps on tv_i_konw to onViewClicked. unbind reverses this once: it clears the target's
 * fields and the click listener, and a second call throws IllegalStateException because target is
 * already null.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class MedalInfoDialog_ViewBinding implements Unbinder {
  private MedalInfoDialog target;

  private View viewIKnow;

  @UiThread
  public MedalInfoDialog_ViewBinding(final MedalInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has a different
    // type, so the dialog layout must contain all three views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgMedal = Utils.findRequiredViewAsType(source, R.id.img_medal, "field 'imgMedal'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_i_konw, "method 'onViewClicked'");
    viewIKnow = view;
    // The debouncing listener drops repeated clicks delivered in quick succession, so a double tap
    // triggers dismiss once.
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
    MedalInfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgMedal = null;
    target.tvDesc = null;

    // viewIKnow is kept only so that its listener can be removed here.
    viewIKnow.setOnClickListener(null);
    viewIKnow = null;
  }
}
