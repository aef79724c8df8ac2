/*
 * Connects a child cache-row holder to its inflated row. The constructor looks up five views by id
 * in the given source view and stores them on the holder's fields. unbind later nulls those same
 * fields.
 */
package cn.ralvitor.ecalendar.module.clearcache.widget.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class ClearCacheAdapter$ClearCacheChildHolder_ViewBinding implements Unbinder {
  private ClearCacheAdapter.ClearCacheChildHolder target;

  @UiThread
  public ClearCacheAdapter$ClearCacheChildHolder_ViewBinding(
      ClearCacheAdapter.ClearCacheChildHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or belongs to a view
    // of another type.
    target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mImgLogo'", ImageView.class);
    target.mClearCacheItemTv = Utils.findRequiredViewAsType(source, R.id.clear_cache_item_tv, "field 'mClearCacheItemTv'", TextView.class);
    target.mItemCheck = Utils.findRequiredViewAsType(source, R.id.item_check, "field 'mItemCheck'", CheckBox.class);
    target.mTvItemSize = Utils.findRequiredViewAsType(source, R.id.tv_item_size, "field 'mTvItemSize'", TextView.class);
    target.mClParent = Utils.findRequiredViewAsType(source, R.id.cl_parent, "field 'mClParent'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClearCacheAdapter.ClearCacheChildHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgLogo = null;
    target.mClearCacheItemTv = null;
    target.mItemCheck = null;
    target.mTvItemSize = null;
    target.mClParent = null;
  }
}
