/*
 * Connects a cache-group header holder to its inflated row. The constructor finds seven views by
 * id in source and assigns them to the holder's fields. unbind clears those fields and its own
 * target reference, so the holder no longer keeps the views.
 */
package cn.ralvitor.ecalendar.module.clearcache.widget.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class ClearCacheAdapter$ClearCacheGroupHolder_ViewBinding implements Unbinder {
  private ClearCacheAdapter.ClearCacheGroupHolder target;

  @UiThread
  public ClearCacheAdapter$ClearCacheGroupHolder_ViewBinding(
      ClearCacheAdapter.ClearCacheGroupHolder target, View source) {
    this.target = target;

    // Lookups run in this order, so the first missing or mistyped id throws and leaves the later
    // fields unset.
    target.mClearCacheJiantouImg = Utils.findRequiredViewAsType(source, R.id.clear_cache_jiantou_img, "field 'mClearCacheJiantouImg'", ImageView.class);
    target.mClearCacheGroupName = Utils.findRequiredViewAsType(source, R.id.clear_cache_group_name, "field 'mClearCacheGroupName'", TextView.class);
    target.mClearCacheSizeTv = Utils.findRequiredViewAsType(source, R.id.clear_cache_size_tv, "field 'mClearCacheSizeTv'", TextView.class);
    target.mClearCacheProgress = Utils.findRequiredViewAsType(source, R.id.clear_cache_progress, "field 'mClearCacheProgress'", ProgressBar.class);
    target.mClearCacheAllCheck = Utils.findRequiredViewAsType(source, R.id.clear_cache_all_check, "field 'mClearCacheAllCheck'", CheckBox.class);
    target.mClearCacheParentRl = Utils.findRequiredViewAsType(source, R.id.clear_cache_parent_rl, "field 'mClearCacheParentRl'", RelativeLayout.class);
    // Fetched without a type check because the holder field is declared as a plain View.
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ClearCacheAdapter.ClearCacheGroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of clearing the same
    // holder twice.
    this.target = null;

    target.mClearCacheJiantouImg = null;
    target.mClearCacheGroupName = null;
    target.mClearCacheSizeTv = null;
    target.mClearCacheProgress = null;
    target.mClearCacheAllCheck = null;
    target.mClearCacheParentRl = null;
    target.mViewDivider = null;
  }
}
