/*
 * Binds the views of one fans list row to the fields of HomepageFansAdapter.FansHolder and later
 * releases them. ButterKnife.bind in the holder's constructor creates this object. Its constructor
 * looks up each view by id in the row and casts it to the field's type. unbind drops the holder
 * reference and nulls every field, so it must run at most once per binding.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.module.mine.component.widget.MedalView;

public class HomepageFansAdapter$FansHolder_ViewBinding implements Unbinder {
  private HomepageFansAdapter.FansHolder target;

  @UiThread
  public HomepageFansAdapter$FansHolder_ViewBinding(HomepageFansAdapter.FansHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the row lacks the id or the
    // view has another type. For that reason item_homepage_fans must keep all eight ids.
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", RoundedImageView.class);
    target.mNickTxt = Utils.findRequiredViewAsType(source, R.id.nick_txt, "field 'mNickTxt'", TextView.class);
    target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
    target.mFollowStatusImg = Utils.findRequiredViewAsType(source, R.id.follow_status_img, "field 'mFollowStatusImg'", ImageView.class);
    target.mFollowStatusTxt = Utils.findRequiredViewAsType(source, R.id.follow_status_txt, "field 'mFollowStatusTxt'", TextView.class);
    target.mFollowStatusLayout = Utils.findRequiredViewAsType(source, R.id.follow_status_layout, "field 'mFollowStatusLayout'", LinearLayout.class);
    target.mMedalView = Utils.findRequiredViewAsType(source, R.id.medal_view, "field 'mMedalView'", MedalView.class);
    target.mVipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'mVipImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageFansAdapter.FansHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImg = null;
    target.mNickTxt = null;
    target.mContentTxt = null;
    target.mFollowStatusImg = null;
    target.mFollowStatusTxt = null;
    target.mFollowStatusLayout = null;
    target.mMedalView = null;
    target.mVipImg = null;
  }
}
