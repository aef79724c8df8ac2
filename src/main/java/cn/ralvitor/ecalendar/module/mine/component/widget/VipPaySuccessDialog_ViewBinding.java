/*
 * Binds the date TextView field of a VipPaySuccessDialog and routes clicks on the action text to
 * its no-argument onViewClicked. unbind clears the field and the listener, and may be called only
 * once.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class VipPaySuccessDialog_ViewBinding implements Unbinder {
  private VipPaySuccessDialog target;

  private View paySuccessActTxt;

  @UiThread
  public VipPaySuccessDialog_ViewBinding(VipPaySuccessDialog target, View source) {
    this.target = target;

    View view;
    // The view is looked up and cast to TextView in one step, so a missing id or a wrong view type
    // fails here.
    target.mPaySuccessDateTxt = Utils.findRequiredViewAsType(source, R.id.pay_success_date_txt, "field 'mPaySuccessDateTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_success_act_txt, "method 'onViewClicked'");
    paySuccessActTxt = view;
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
    VipPaySuccessDialog target = this.target;
    // Works on a local copy of target so its field can still be cleared after this.target is
    // nulled; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaySuccessDateTxt = null;

    paySuccessActTxt.setOnClickListener(null);
    paySuccessActTxt = null;
  }
}
