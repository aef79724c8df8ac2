/*
 * Routes taps on the single "i know" view to the target's no-argument onViewClicked through a
 * debounced listener, and detaches that listener on unbind.
 */
package cn.ralvitor.ecalendar.module.main.component.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class OpenNoticeHintDialog_ViewBinding implements Unbinder {
  private OpenNoticeHintDialog target;

  private View iKnowView;

  @UiThread
  public OpenNoticeHintDialog_ViewBinding(final OpenNoticeHintDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dailog_open_notice_hint_i_know_tv, "method 'onViewClicked'");
    iKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not forwarded; the target method takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only one unbind is allowed; a second call throws because target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    iKnowView.setOnClickListener(null);
    iKnowView = null;
  }
}
