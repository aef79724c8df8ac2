/*
 * Binds the five view fields of a VipPrivilegeDialog and sends clicks on its action text and close
 * image to onViewClicked(View). The view lookups run in the constructor, and unbind clears the
 * fields and listeners once.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class VipPrivilegeDialog_ViewBinding implements Unbinder {
  private VipPrivilegeDialog target;

  private View privilegeActTxt;

  private View privilegeCloseImg;

  @UiThread
  public VipPrivilegeDialog_ViewBinding(VipPrivilegeDialog target, View source) {
    this.target = target;

    View view;
    target.mPrivilegeTitleTxt = Utils.findRequiredViewAsType(source, R.id.privilege_title_txt, "field 'mPrivilegeTitleTxt'", TextView.class);
    target.mPrivilegeContentTxt = Utils.findRequiredViewAsType(source, R.id.privilege_content_txt, "field 'mPrivilegeContentTxt'", TextView.class);
    target.mPrivilegeContentLayout = Utils.findRequiredViewAsType(source, R.id.privilege_content_layout, "field 'mPrivilegeContentLayout'", LinearLayout.class);
    // The action text is both a field and a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.privilege_act_txt, "field 'mPrivilegeActTxt' and method 'onViewClicked'");
    target.mPrivilegeActTxt = Utils.castView(view, R.id.privilege_act_txt, "field 'mPrivilegeActTxt'", TextView.class);
    privilegeActTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPrivilegeRecyclerView = Utils.findRequiredViewAsType(source, R.id.privilege_recycler_view, "field 'mPrivilegeRecyclerView'", RecyclerView.class);
    // The close image has no field; it is kept here only so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.privilege_close_img, "method 'onViewClicked'");
    privilegeCloseImg = view;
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
    VipPrivilegeDialog target = this.target;
    // Nulling this.target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrivilegeTitleTxt = null;
    target.mPrivilegeContentTxt = null;
    target.mPrivilegeContentLayout = null;
    target.mPrivilegeActTxt = null;
    target.mPrivilegeRecyclerView = null;

    privilegeActTxt.setOnClickListener(null);
    privilegeActTxt = null;
    privilegeCloseImg.setOnClickListener(null);
    privilegeCloseImg = null;
  }
}
