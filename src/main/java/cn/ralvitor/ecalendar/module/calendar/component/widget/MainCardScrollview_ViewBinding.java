/*
 * Connects MainCardScrollview's container field to the main_card_layout view: the constructor
 * finds that required view under source and assigns it, and unbind clears the field.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class MainCardScrollview_ViewBinding implements Unbinder {
  private MainCardScrollview target;

  @UiThread
  public MainCardScrollview_ViewBinding(MainCardScrollview target, View source) {
    this.target = target;

    target.mMainCardLayout = Utils.findRequiredViewAsType(source, R.id.main_card_layout, "field 'mMainCardLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCardScrollview target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainCardLayout = null;
  }
}
