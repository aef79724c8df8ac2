/*
 * Connects the open and close buttons of OpenNoticeDialog to its onViewClicked through debounced
 * click listeners. It keeps both views so that unbind can detach the listeners.
 */
package cn.ralvitor.ecalendar.module.main.component.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class OpenNoticeDialog_ViewBinding implements Unbinder {
  private OpenNoticeDialog target;

  private View openView;

  private View closeView;

  @UiThread
  public OpenNoticeDialog_ViewBinding(final OpenNoticeDialog target, View source) {
    this.target = target;

    View view;
    // Fails immediately if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.dailog_open_notice_tv, "method 'onViewClicked'");
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dailog_open_notice_close, "method 'onViewClicked'");
    closeView = view;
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
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners releases the references the buttons hold to the dialog.
    openView.setOnClickListener(null);
    openView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
