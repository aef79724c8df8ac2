/*
 * Fills a RollingCommentAdapter.CommentHolder's six view fields from an inflated row and later
 * clears them. The constructor looks up the avatar, container and text of the first and second
 * comment sections by id in source and stores each in the holder. unbind drops the holder
 * reference and nulls those fields, so it may be called only once after construction.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

public class RollingCommentAdapter$CommentHolder_ViewBinding implements Unbinder {
  private RollingCommentAdapter.CommentHolder target;

  @UiThread
  public RollingCommentAdapter$CommentHolder_ViewBinding(RollingCommentAdapter.CommentHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from source or
    // the view is not of the given class, so the row layout must contain all six ids.
    target.mFirstHeaderImg = Utils.findRequiredViewAsType(source, R.id.first_header_img, "field 'mFirstHeaderImg'", ETNetworkImageView.class);
    target.mFirstCommentLayout = Utils.findRequiredViewAsType(source, R.id.first_comment_layout, "field 'mFirstCommentLayout'", LinearLayout.class);
    target.mFirstCommentTxt = Utils.findRequiredViewAsType(source, R.id.first_comment_txt, "field 'mFirstCommentTxt'", TextView.class);
    target.mSecondHeaderImg = Utils.findRequiredViewAsType(source, R.id.second_header_img, "field 'mSecondHeaderImg'", ETNetworkImageView.class);
    target.mSecondCommentLayout = Utils.findRequiredViewAsType(source, R.id.second_comment_layout, "field 'mSecondCommentLayout'", LinearLayout.class);
    target.mSecondCommentTxt = Utils.findRequiredViewAsType(source, R.id.second_comment_txt, "field 'mSecondCommentTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RollingCommentAdapter.CommentHolder target = this.target;
    // A second unbind finds target already null and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstHeaderImg = null;
    target.mFirstCommentLayout = null;
    target.mFirstCommentTxt = null;
    target.mSecondHeaderImg = null;
    target.mSecondCommentLayout = null;
    target.mSecondCommentTxt = null;
  }
}
