/*
 * Wires the cancel and continue texts of a VipPayCancelDialog to its onViewClicked(View) and
 * removes that wiring later. The constructor looks up both views in the source view, keeps them in
 * fields, and installs debouncing click listeners. unbind detaches the listeners and may run only
 * once.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class VipPayCancelDialog_ViewBinding implements Unbinder {
  private VipPayCancelDialog target;

  private View payCancelTxt;

  private View payContinueTxt;

  @UiThread
  public VipPayCancelDialog_ViewBinding(VipPayCancelDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the source view, and the quoted text names the
    // binding in that error.
    view = Utils.findRequiredView(source, R.id.pay_cancel_txt, "method 'onViewClicked'");
    payCancelTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_continue_txt, "method 'onViewClicked'");
    payContinueTxt = view;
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    payCancelTxt.setOnClickListener(null);
    payCancelTxt = null;
    payContinueTxt.setOnClickListener(null);
    payContinueTxt = null;
  }
}
