/*
 * Binds the nine views of one comment row into a CommentHolder and releases them again. The
 * constructor finds each view by id under the given source view and casts it to the field's type.
 * unbind then nulls the same fields. It can run only once after construction, because it clears
 * target first and a second call finds it null.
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

public class HomepageCommentAdapter$CommentHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private HomepageCommentAdapter.CommentHolder target;

  @UiThread
  public HomepageCommentAdapter$CommentHolder_ViewBinding(HomepageCommentAdapter.CommentHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: Butter Knife's Utils throws when the id is absent or the view has
    // another type, and the quoted field name appears in the message.
    target.mAvatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mAvatarImg'", RoundedImageView.class);
    target.mNickTxt = Utils.findRequiredViewAsType(source, R.id.nick_txt, "field 'mNickTxt'", TextView.class);
    target.mTimeTxt = Utils.findRequiredViewAsType(source, R.id.time_txt, "field 'mTimeTxt'", TextView.class);
    target.mPraiseNumTxt = Utils.findRequiredViewAsType(source, R.id.praise_num_txt, "field 'mPraiseNumTxt'", TextView.class);
    target.mCommentTxt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'mCommentTxt'", TextView.class);
    target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
    target.mImagesLayout = Utils.findRequiredViewAsType(source, R.id.comment_img_layout, "field 'mImagesLayout'", LinearLayout.class);
    target.mMedalView = Utils.findRequiredViewAsType(source, R.id.medal_view, "field 'mMedalView'", MedalView.class);
    target.mVipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'mVipImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageCommentAdapter.CommentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that any later call stops at the check above instead of
    // touching the holder again.
    this.target = null;

    target.mAvatarImg = null;
    target.mNickTxt = null;
    target.mTimeTxt = null;
    target.mPraiseNumTxt = null;
    target.mCommentTxt = null;
    target.mContentTxt = null;
    target.mImagesLayout = null;
    target.mMedalView = null;
    target.mVipImg = null;
  }
}
