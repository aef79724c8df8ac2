/*
 * Binds the ad layout, icon and title of one function tile to MineVipAdapter.MineAdHolder and
 * releases them. ButterKnife.bind in the holder creates it, and the constructor finds each view by
 * id and casts it, throwing if item_mine_fuc_view lacks one. unbind nulls the target and the three
 * fields, and throws if called a second time.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class MineVipAdapter$MineAdHolder_ViewBinding implements Unbinder {
  private MineVipAdapter.MineAdHolder target;

  @UiThread
  public MineVipAdapter$MineAdHolder_ViewBinding(MineVipAdapter.MineAdHolder target, View source) {
    this.target = target;

    target.mFucAdLayout = Utils.findRequiredViewAsType(source, R.id.fuc_ad_layout, "field 'mFucAdLayout'", ETADLayout.class);
    target.mFucImg = Utils.findRequiredViewAsType(source, R.id.fuc_img, "field 'mFucImg'", ImageView.class);
    target.mFucTitleTxt = Utils.findRequiredViewAsType(source, R.id.fuc_title_txt, "field 'mFucTitleTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineVipAdapter.MineAdHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFucAdLayout = null;
    target.mFucImg = null;
    target.mFucTitleTxt = null;
  }
}
