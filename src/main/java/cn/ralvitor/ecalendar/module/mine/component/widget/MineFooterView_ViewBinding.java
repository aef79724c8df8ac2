/*
 * Binds MineFooterView's single TextView and its click handler. One id serves as both the
 * mUgcAddTxt field and the click target, so the view is found once, cast to TextView and given the
 * listener. unbind clears both and rejects a second call.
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

public class MineFooterView_ViewBinding implements Unbinder {
  private MineFooterView target;

  private View viewUgcAddTxt;

  @UiThread
  public MineFooterView_ViewBinding(final MineFooterView target, View source) {
    this.target = target;

    View view;
    // Throws if ugc_add_txt is absent; castView then throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.ugc_add_txt, "field 'mUgcAddTxt' and method 'onViewClicked'");
    target.mUgcAddTxt = Utils.castView(view, R.id.ugc_add_txt, "field 'mUgcAddTxt'", TextView.class);
    viewUgcAddTxt = view;
    // Debounced, so a quick double tap starts one activity rather than two.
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
    MineFooterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUgcAddTxt = null;

    viewUgcAddTxt.setOnClickListener(null);
    viewUgcAddTxt = null;
  }
}
