/*
 * Connects DownloadInfoDialog to its layout: it fills the progress bar field and sends cancel-text
 * clicks to onViewClicked. unbind nulls the field and detaches the listener.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class DownloadInfoDialog_ViewBinding implements Unbinder {
  private DownloadInfoDialog target;

  private View viewCancel;

  @UiThread
  public DownloadInfoDialog_ViewBinding(final DownloadInfoDialog target, View source) {
    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // tv_cancel has no field, so the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewCancel = view;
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
    DownloadInfoDialog target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
