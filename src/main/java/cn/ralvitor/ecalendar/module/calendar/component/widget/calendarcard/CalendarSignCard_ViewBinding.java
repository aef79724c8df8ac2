/*
 * Connects a CalendarSignCard's fields to views found by id in a source view and sends clicks from
 * two views to the card's onViewClicked(View). The "more" text both fills a field and gets a
 * listener. The body view is only listened to and is not stored on the card. unbind clears all
 * fields and detaches both listeners, and it may be called once.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class CalendarSignCard_ViewBinding implements Unbinder {
  private CalendarSignCard target;

  /**
   * moreView and bodyView are kept so that unbind can detach the listeners installed on them.
   */
  private View moreView;

  private View bodyView;

  @UiThread
  public CalendarSignCard_ViewBinding(CalendarSignCard target, View source) {
    this.target = target;

    target.calendarSignTitleImg = Utils.findRequiredView(source, R.id.calendar_sign_title_img, "field 'calendarSignTitleImg'");
    target.clSignParent = Utils.findRequiredViewAsType(source, R.id.cl_sign_parent, "field 'clSignParent'", ConstraintLayout.class);
    target.calendarNewsTitleTv = Utils.findRequiredViewAsType(source, R.id.calendar_news_title_tv, "field 'calendarNewsTitleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.calendar_more_tv, "field 'calendarMoreTv' and method 'onViewClicked'");
    target.calendarMoreTv = Utils.castView(view, R.id.calendar_more_tv, "field 'calendarMoreTv'", TextView.class);
    moreView = view;
    // Debounced listener that passes the clicked view along, so the card can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvQianci1 = Utils.findRequiredViewAsType(source, R.id.tv_qianci_1, "field 'tvQianci1'", TextView.class);
    target.tvQianci2 = Utils.findRequiredViewAsType(source, R.id.tv_qianci_2, "field 'tvQianci2'", TextView.class);
    target.tvQianci3 = Utils.findRequiredViewAsType(source, R.id.tv_qianci_3, "field 'tvQianci3'", TextView.class);
    target.tvQianci4 = Utils.findRequiredViewAsType(source, R.id.tv_qianci_4, "field 'tvQianci4'", TextView.class);
    target.tvQianci5 = Utils.findRequiredViewAsType(source, R.id.tv_qianci_5, "field 'tvQianci5'", TextView.class);
    target.tvSignType = Utils.findRequiredViewAsType(source, R.id.tv_sign_type, "field 'tvSignType'", TextView.class);
    // The body is looked up only to attach a click listener; a missing id fails here just like a
    // required field would.
    view = Utils.findRequiredView(source, R.id.calendar_sign_body, "method 'onViewClicked'");
    bodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarSignCard target = this.target;
    // Calling unbind twice throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarSignTitleImg = null;
    target.clSignParent = null;
    target.calendarNewsTitleTv = null;
    target.calendarMoreTv = null;
    target.tvQianci1 = null;
    target.tvQianci2 = null;
    target.tvQianci3 = null;
    target.tvQianci4 = null;
    target.tvQianci5 = null;
    target.tvSignType = null;

    // Detaching both listeners releases their references to the card.
    moreView.setOnClickListener(null);
    moreView = null;
    bodyView.setOnClickListener(null);
    bodyView = null;
  }
}
