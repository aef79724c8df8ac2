/*
 * Finds CalendarDataRemindCard's views by id in the given root and assigns them to the card's
 * fields. These are a title image and text, a "more" text whose click calls the card's
 * onViewClicked, four row containers, a layout, and six text views for each of four entries.
 * unbind clears all of those fields and the click listener, and throws if it is called twice.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.constraint.ConstraintLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

/**
 * Binds the views of CalendarDataRemindCard and its clicks, as ButterKnife finds it by name.
 */
public class CalendarDataRemindCard_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; the null is how a repeated unbind is caught.
   */
  private CalendarDataRemindCard target;

  /**
   * Only the more text has a listener, so it is the one view kept for unbind.
   */
  private View calendarMoreTvView;

  /**
   * Annotated for the UI thread because it touches views. Every id below must exist in source's
   * tree, or it throws before the later fields are set.
   */
  @UiThread
  public CalendarDataRemindCard_ViewBinding(final CalendarDataRemindCard target, View source) {
    this.target = target;

    View view;
    // Looked up without a type, so the card's field takes it as a plain View and any view class at
    // that id passes.
    target.mCalendarDataRemindTitleImg = Utils.findRequiredView(source, R.id.calendar_data_remind_title_img, "field 'mCalendarDataRemindTitleImg'");
    // A missing id, or a view that is not a TextView, throws IllegalStateException with the quoted
    // field name.
    target.mCalendarDataRemindTitleTv = Utils.findRequiredViewAsType(source, R.id.calendar_data_remind_title_tv, "field 'mCalendarDataRemindTitleTv'", TextView.class);
    // The description names both the field and the click method, since one lookup serves both.
    view = Utils.findRequiredView(source, R.id.calendar_more_tv, "field 'mCalendarMoreTv' and method 'onViewClicked'");
    target.mCalendarMoreTv = Utils.castView(view, R.id.calendar_more_tv, "field 'mCalendarMoreTv'", TextView.class);
    calendarMoreTvView = view;
    // Debounced: further clicks are dropped until a reset posted to the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The card's handler takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    // Four row containers, one per entry slot, bound in order from one to four.
    target.mLlContentOne = Utils.findRequiredViewAsType(source, R.id.ll_content_one, "field 'mLlContentOne'", LinearLayout.class);
    target.mLlContentTwo = Utils.findRequiredViewAsType(source, R.id.ll_content_two, "field 'mLlContentTwo'", LinearLayout.class);
    target.mLlContentThree = Utils.findRequiredViewAsType(source, R.id.ll_content_three, "field 'mLlContentThree'", LinearLayout.class);
    target.mLlContentFour = Utils.findRequiredViewAsType(source, R.id.ll_content_four, "field 'mLlContentFour'", LinearLayout.class);
    target.mLifeAlmanacLayout = Utils.findRequiredViewAsType(source, R.id.life_almanac_layout, "field 'mLifeAlmanacLayout'", ConstraintLayout.class);
    // Each slot binds six text views in the same order: date, month, name, detail date, next time
    // and flag. Slots two to four repeat the pattern with their own ids.
    target.mTvDateOne = Utils.findRequiredViewAsType(source, R.id.tv_date_one, "field 'mTvDateOne'", TextView.class);
    target.mTvMonthOne = Utils.findRequiredViewAsType(source, R.id.tv_month_one, "field 'mTvMonthOne'", TextView.class);
    target.mTvNameOne = Utils.findRequiredViewAsType(source, R.id.tv_name_one, "field 'mTvNameOne'", TextView.class);
    target.mTvDetailDateOne = Utils.findRequiredViewAsType(source, R.id.tv_detail_date_one, "field 'mTvDetailDateOne'", TextView.class);
    target.mTvNextTimeOne = Utils.findRequiredViewAsType(source, R.id.tv_next_time_one, "field 'mTvNextTimeOne'", TextView.class);
    target.mTvFlagOne = Utils.findRequiredViewAsType(source, R.id.tv_flag_one, "field 'mTvFlagOne'", TextView.class);
    target.mTvDateTwo = Utils.findRequiredViewAsType(source, R.id.tv_date_two, "field 'mTvDateTwo'", TextView.class);
    target.mTvMonthTwo = Utils.findRequiredViewAsType(source, R.id.tv_month_two, "field 'mTvMonthTwo'", TextView.class);
    target.mTvNameTwo = Utils.findRequiredViewAsType(source, R.id.tv_name_two, "field 'mTvNameTwo'", TextView.class);
    target.mTvDetailDateTwo = Utils.findRequiredViewAsType(source, R.id.tv_detail_date_two, "field 'mTvDetailDateTwo'", TextView.class);
    target.mTvNextTimeTwo = Utils.findRequiredViewAsType(source, R.id.tv_next_time_two, "field 'mTvNextTimeTwo'", TextView.class);
    target.mTvFlagTwo = Utils.findRequiredViewAsType(source, R.id.tv_flag_two, "field 'mTvFlagTwo'", TextView.class);
    target.mTvDateThree = Utils.findRequiredViewAsType(source, R.id.tv_date_three, "field 'mTvDateThree'", TextView.class);
    target.mTvMonthThree = Utils.findRequiredViewAsType(source, R.id.tv_month_three, "field 'mTvMonthThree'", TextView.class);
    target.mTvNameThree = Utils.findRequiredViewAsType(source, R.id.tv_name_three, "field 'mTvNameThree'", TextView.class);
    target.mTvDetailDateThree = Utils.findRequiredViewAsType(source, R.id.tv_detail_date_three, "field 'mTvDetailDateThree'", TextView.class);
    target.mTvNextTimeThree = Utils.findRequiredViewAsType(source, R.id.tv_next_time_three, "field 'mTvNextTimeThree'", TextView.class);
    target.mTvFlagThree = Utils.findRequiredViewAsType(source, R.id.tv_flag_three, "field 'mTvFlagThree'", TextView.class);
    target.mTvDateFour = Utils.findRequiredViewAsType(source, R.id.tv_date_four, "field 'mTvDateFour'", TextView.class);
    target.mTvMonthFour = Utils.findRequiredViewAsType(source, R.id.tv_month_four, "field 'mTvMonthFour'", TextView.class);
    target.mTvNameFour = Utils.findRequiredViewAsType(source, R.id.tv_name_four, "field 'mTvNameFour'", TextView.class);
    target.mTvDetailDateFour = Utils.findRequiredViewAsType(source, R.id.tv_detail_date_four, "field 'mTvDetailDateFour'", TextView.class);
    target.mTvNextTimeFour = Utils.findRequiredViewAsType(source, R.id.tv_next_time_four, "field 'mTvNextTimeFour'", TextView.class);
    // This is the last lookup. If an earlier one throws, the fields after it stay unset on the
    // card.
    target.mTvFlagFour = Utils.findRequiredViewAsType(source, R.id.tv_flag_four, "field 'mTvFlagFour'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarDataRemindCard target = this.target;
    // unbind is one-shot: the target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound.
    target.mCalendarDataRemindTitleImg = null;
    target.mCalendarDataRemindTitleTv = null;
    target.mCalendarMoreTv = null;
    target.mLlContentOne = null;
    target.mLlContentTwo = null;
    target.mLlContentThree = null;
    target.mLlContentFour = null;
    target.mLifeAlmanacLayout = null;
    target.mTvDateOne = null;
    target.mTvMonthOne = null;
    target.mTvNameOne = null;
    target.mTvDetailDateOne = null;
    target.mTvNextTimeOne = null;
    target.mTvFlagOne = null;
    target.mTvDateTwo = null;
    target.mTvMonthTwo = null;
    target.mTvNameTwo = null;
    target.mTvDetailDateTwo = null;
    target.mTvNextTimeTwo = null;
    target.mTvFlagTwo = null;
    target.mTvDateThree = null;
    target.mTvMonthThree = null;
    target.mTvNameThree = null;
    target.mTvDetailDateThree = null;
    target.mTvNextTimeThree = null;
    target.mTvFlagThree = null;
    target.mTvDateFour = null;
    target.mTvMonthFour = null;
    target.mTvNameFour = null;
    target.mTvDetailDateFour = null;
    target.mTvNextTimeFour = null;
    target.mTvFlagFour = null;

    // Detached last, so the anonymous listener, which holds the card, is released along with it.
    calendarMoreTvView.setOnClickListener(null);
    calendarMoreTvView = null;
  }
}
