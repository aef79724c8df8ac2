/*
 * Attaches the twenty views of a novel-ranking row to the fields of a CalendarCardNovelHolder, and
 * detaches them on unbind. The constructor looks up each view by id in the row view and checks its
 * type. So a layout that is missing one of these ids, or gives one a different view class, fails
 * when the holder is created rather than on first use. unbind clears the holder reference first
 * and then each field, so a repeated call throws.
 */
package cn.ralvitor.ecalendar.module.calendar.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;

public class CalendarCardNovelAdapter$CalendarCardNovelHolder_ViewBinding implements Unbinder {
  private CalendarCardNovelAdapter.CalendarCardNovelHolder target;

  @UiThread
  public CalendarCardNovelAdapter$CalendarCardNovelHolder_ViewBinding(
      CalendarCardNovelAdapter.CalendarCardNovelHolder target, View source) {
    this.target = target;

    // The title and the "more" label sit in the header container, which is bound two lines below.
    target.calendarNovelTitle = Utils.findRequiredViewAsType(source, R.id.calendar_novel_title, "field 'calendarNovelTitle'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.calendarNovelHead = Utils.findRequiredViewAsType(source, R.id.calendar_novel_head, "field 'calendarNovelHead'", RelativeLayout.class);
    // The first book slot takes its rank number, cover, name, author and clickable row in this
    // order; the second and third slots follow the same order with the suffixes 2 and 3.
    target.tvNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_number1, "field 'tvNumber1'", TextView.class);
    target.imgBookCover1 = Utils.findRequiredViewAsType(source, R.id.img_book_cover1, "field 'imgBookCover1'", RoundedImageView.class);
    target.tvBookName1 = Utils.findRequiredViewAsType(source, R.id.tv_book_name1, "field 'tvBookName1'", TextView.class);
    target.tvAuther1 = Utils.findRequiredViewAsType(source, R.id.tv_auther1, "field 'tvAuther1'", TextView.class);
    target.llParent1 = Utils.findRequiredViewAsType(source, R.id.ll_parent1, "field 'llParent1'", LinearLayout.class);
    target.tvNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_number2, "field 'tvNumber2'", TextView.class);
    target.imgBookCover2 = Utils.findRequiredViewAsType(source, R.id.img_book_cover2, "field 'imgBookCover2'", RoundedImageView.class);
    target.tvBookName2 = Utils.findRequiredViewAsType(source, R.id.tv_book_name2, "field 'tvBookName2'", TextView.class);
    target.tvAuther2 = Utils.findRequiredViewAsType(source, R.id.tv_auther2, "field 'tvAuther2'", TextView.class);
    target.llParent2 = Utils.findRequiredViewAsType(source, R.id.ll_parent2, "field 'llParent2'", LinearLayout.class);
    target.tvNumber3 = Utils.findRequiredViewAsType(source, R.id.tv_number3, "field 'tvNumber3'", TextView.class);
    target.imgBookCover3 = Utils.findRequiredViewAsType(source, R.id.img_book_cover3, "field 'imgBookCover3'", RoundedImageView.class);
    target.tvBookName3 = Utils.findRequiredViewAsType(source, R.id.tv_book_name3, "field 'tvBookName3'", TextView.class);
    target.tvAuther3 = Utils.findRequiredViewAsType(source, R.id.tv_auther3, "field 'tvAuther3'", TextView.class);
    target.llParent3 = Utils.findRequiredViewAsType(source, R.id.ll_parent3, "field 'llParent3'", LinearLayout.class);
    // The body container gets its own rounded background, and the book-list container is hidden
    // when the first slot is empty.
    target.calendarNovelParent = Utils.findRequiredViewAsType(source, R.id.calendar_novel_parent, "field 'calendarNovelParent'", LinearLayout.class);
    target.calendarWlnovelParent = Utils.findRequiredViewAsType(source, R.id.calendar_wlnovel_parent, "field 'calendarWlnovelParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarCardNovelAdapter.CalendarCardNovelHolder target = this.target;
    // Guards against a second unbind, since the target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is cleared, so the holder keeps no reference to the row views after unbind.
    target.calendarNovelTitle = null;
    target.tvMore = null;
    target.calendarNovelHead = null;
    target.tvNumber1 = null;
    target.imgBookCover1 = null;
    target.tvBookName1 = null;
    target.tvAuther1 = null;
    target.llParent1 = null;
    target.tvNumber2 = null;
    target.imgBookCover2 = null;
    target.tvBookName2 = null;
    target.tvAuther2 = null;
    target.llParent2 = null;
    target.tvNumber3 = null;
    target.imgBookCover3 = null;
    target.tvBookName3 = null;
    target.tvAuther3 = null;
    target.llParent3 = null;
    target.calendarNovelParent = null;
    target.calendarWlnovelParent = null;
  }
}
