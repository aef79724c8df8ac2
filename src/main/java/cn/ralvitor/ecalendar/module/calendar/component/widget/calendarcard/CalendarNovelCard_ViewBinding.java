/*
 * Connects a CalendarNovelCard's view fields to views found by id inside a source view, and sends
 * clicks on the "more" text to the card's no-argument onViewClicked. The constructor fills the
 * fields and installs the listener. unbind clears both, and it may run only once per binding.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class CalendarNovelCard_ViewBinding implements Unbinder {
  private CalendarNovelCard target;

  /**
   * Kept so that unbind can remove the click listener it installed on the "more" view.
   */
  private View moreView;

  @UiThread
  public CalendarNovelCard_ViewBinding(CalendarNovelCard target, View source) {
    this.target = target;

    target.calendarNewsTitleImg = Utils.findRequiredView(source, R.id.calendar_novel_title_img, "field 'calendarNewsTitleImg'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.calendar_more_tv, "field 'mcalendarMoreTv' and method 'onViewClicked'");
    target.mcalendarMoreTv = Utils.castView(view, R.id.calendar_more_tv, "field 'mcalendarMoreTv'", TextView.class);
    moreView = view;
    // A debounced listener, so rapid repeated taps do not each reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mcalendarNovelParent = Utils.findRequiredViewAsType(source, R.id.calendar_novel_parent, "field 'mcalendarNovelParent'", ConstraintLayout.class);
    target.mcalendarNewsTitleTv = Utils.findRequiredViewAsType(source, R.id.calendar_news_title_tv, "field 'mcalendarNewsTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarNovelCard target = this.target;
    // A second unbind finds target already null and throws, so every binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarNewsTitleImg = null;
    target.mRecyclerView = null;
    target.mcalendarMoreTv = null;
    target.mcalendarNovelParent = null;
    target.mcalendarNewsTitleTv = null;

    // Removing the listener drops the anonymous class's reference to the card, so the card is no
    // longer reachable through the view.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
