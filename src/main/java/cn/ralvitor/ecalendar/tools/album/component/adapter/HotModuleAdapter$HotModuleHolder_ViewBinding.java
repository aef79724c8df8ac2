/*
 * Wires the image and title fields of HotModuleAdapter's holder to views in the inflated row, and
 * clears them again on unbind. Construction does the lookup and assignment. unbind nulls both
 * fields and drops the holder reference, so it works once and only after construction.
 */
package cn.ralvitor.ecalendar.tools.album.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

public class HotModuleAdapter$HotModuleHolder_ViewBinding implements Unbinder {
  private HotModuleAdapter.HotModuleHolder target;

  @UiThread
  public HotModuleAdapter$HotModuleHolder_ViewBinding(HotModuleAdapter.HotModuleHolder target,
      View source) {
    this.target = target;

    // Throws if hot_module_img is missing from the layout or is not an ETNetworkImageView; the
    // title lookup below checks the same way for a TextView.
    target.mHotModuleImg = Utils.findRequiredViewAsType(source, R.id.hot_module_img, "field 'mHotModuleImg'", ETNetworkImageView.class);
    target.mHotModuleTxt = Utils.findRequiredViewAsType(source, R.id.hot_module_txt, "field 'mHotModuleTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotModuleAdapter.HotModuleHolder target = this.target;
    // A repeated unbind fails here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotModuleImg = null;
    target.mHotModuleTxt = null;
  }
}
