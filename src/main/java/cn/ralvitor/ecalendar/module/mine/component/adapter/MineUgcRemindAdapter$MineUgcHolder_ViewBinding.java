/*
 * Binds the five views of one reminder row to MineUgcRemindAdapter.MineUgcHolder and releases them
 * again. ButterKnife.bind in the holder runs the constructor, which looks up each view by id and
 * casts it. unbind clears the holder reference and all five fields.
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

public class MineUgcRemindAdapter$MineUgcHolder_ViewBinding implements Unbinder {
  private MineUgcRemindAdapter.MineUgcHolder target;

  @UiThread
  public MineUgcRemindAdapter$MineUgcHolder_ViewBinding(MineUgcRemindAdapter.MineUgcHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if item_mine_ugc_remind lacks the id or the view has another type.
    target.mUgcImg = Utils.findRequiredViewAsType(source, R.id.ugc_img, "field 'mUgcImg'", ImageView.class);
    target.mUgcAlarmImg = Utils.findRequiredViewAsType(source, R.id.ugc_alarm_img, "field 'mUgcAlarmImg'", ImageView.class);
    target.mUgcRemindTxt = Utils.findRequiredViewAsType(source, R.id.ugc_remind_txt, "field 'mUgcRemindTxt'", TextView.class);
    target.mUgcTitleTxt = Utils.findRequiredViewAsType(source, R.id.ugc_title_txt, "field 'mUgcTitleTxt'", TextView.class);
    target.mUgcTimeTxt = Utils.findRequiredViewAsType(source, R.id.ugc_time_txt, "field 'mUgcTimeTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineUgcRemindAdapter.MineUgcHolder target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUgcImg = null;
    target.mUgcAlarmImg = null;
    target.mUgcRemindTxt = null;
    target.mUgcTitleTxt = null;
    target.mUgcTimeTxt = null;
  }
}
