/*
 * Connects ClearCacheSuccessDialog to its inflated views. It finds the size TextView and the
 * acknowledge view under the given root, then sends clicks on the acknowledge view through a
 * debouncing listener to onViewClicked. unbind releases these references and may run only once.
 */
package cn.ralvitor.ecalendar.module.clearcache.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class ClearCacheSuccessDialog_ViewBinding implements Unbinder {
  private ClearCacheSuccessDialog target;

  private View clickedView;

  @UiThread
  public ClearCacheSuccessDialog_ViewBinding(final ClearCacheSuccessDialog target, View source) {
    this.target = target;

    target.mClearCacheSuccessTxt = Utils.findRequiredViewAsType(source, R.id.dialog_clear_success_size, "field 'mClearCacheSuccessTxt'", TextView.class);
    // The clicked view is kept in a field so that unbind can detach its listener later.
    clickedView = Utils.findRequiredView(source, R.id.dailog_clear_cache_success_i_know_txt, "method 'onViewClicked'");
    clickedView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ClearCacheSuccessDialog target = this.target;
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearCacheSuccessTxt = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
