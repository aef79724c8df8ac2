/*
 * Binds four views of a BeautifulPicFragment layout to the fragment's fields when constructed, and
 * clears them in unbind, which may run only once per binding.
 */
package cn.ralvitor.ecalendar.module.life.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.module.life.component.widget.MainBgViewContainer;

public class BeautifulPicFragment_ViewBinding implements Unbinder {
  private BeautifulPicFragment target;

  @UiThread
  public BeautifulPicFragment_ViewBinding(BeautifulPicFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout change shows up here rather than later as a null field.
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    target.mBackTxt = Utils.findRequiredViewAsType(source, R.id.back_txt, "field 'mBackTxt'", TextView.class);
    target.mMainBgView = Utils.findRequiredViewAsType(source, R.id.main_bg_view, "field 'mMainBgView'", MainBgViewContainer.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BeautifulPicFragment target = this.target;
    // A second unbind is rejected rather than silently repeated.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewFlipper = null;
    target.mBackTxt = null;
    target.mMainBgView = null;
    target.mEmptyLayout = null;
  }
}
