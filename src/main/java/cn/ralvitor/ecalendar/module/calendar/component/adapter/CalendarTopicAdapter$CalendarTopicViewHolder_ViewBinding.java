/*
 * Attaches the cover, title, summary and comment-count views of a topic row to a
 * CalendarTopicViewHolder, and detaches them on unbind. Each lookup checks the view's id and class
 * in the row, so a layout change that drops or retypes one of these views fails when the holder is
 * built.
 */
package cn.ralvitor.ecalendar.module.calendar.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;

public class CalendarTopicAdapter$CalendarTopicViewHolder_ViewBinding implements Unbinder {
  private CalendarTopicAdapter.CalendarTopicViewHolder target;

  @UiThread
  public CalendarTopicAdapter$CalendarTopicViewHolder_ViewBinding(CalendarTopicAdapter.CalendarTopicViewHolder target,
      View source) {
    this.target = target;

    target.imgCover1 = Utils.findRequiredViewAsType(source, R.id.img_cover_1, "field 'imgCover1'", RoundedImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCommentNumber = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'tvCommentNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarTopicAdapter.CalendarTopicViewHolder target = this.target;
    // Throws on a repeated unbind, because the first call nulls the target before it clears the
    // four fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover1 = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvCommentNumber = null;
  }
}
