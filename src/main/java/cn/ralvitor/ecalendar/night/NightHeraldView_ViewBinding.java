/*
 * Binds the header view's widgets to a NightHeraldView's fields and wires the topic row's click to
 * clickNightTopic, then clears them all on unbind. The constructor performs every lookup at once,
 * and unbind reverses each assignment and detaches the click listener.
 */
package cn.ralvitor.ecalendar.night;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * Holds the target only until unbind, which then refuses to run again.
 */
public class NightHeraldView_ViewBinding implements Unbinder {
  private NightHeraldView mTarget;

  /**
   * Kept so unbind can remove the click listener it set on this view.
   */
  private View mNightTopicView;

  /**
   * Each lookup goes through ButterKnife's required-view helpers, which fail when the id is absent
   * from source; source here is the list header view.
   */
  @UiThread
  public NightHeraldView_ViewBinding(final NightHeraldView target, View source) {
    mTarget = target;

    View view;
    target.mTvBanner = Utils.findRequiredViewAsType(source, R.id.tv_banner, "field 'mTvBanner'", TextView.class);
    target.mImgAuthor = Utils.findRequiredViewAsType(source, R.id.img_author, "field 'mImgAuthor'", ETNetworkImageView.class);
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    target.mTvAuthorDecs = Utils.findRequiredViewAsType(source, R.id.tv_author_decs, "field 'mTvAuthorDecs'", TextView.class);
    target.mTvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTvSubject'", TextView.class);
    target.mTvSubjectDecs = Utils.findRequiredViewAsType(source, R.id.tv_subject_decs, "field 'mTvSubjectDecs'", TextView.class);
    target.mLlAuthor = Utils.findRequiredViewAsType(source, R.id.ll_author, "field 'mLlAuthor'", LinearLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    target.mTvNightTopic = Utils.findRequiredViewAsType(source, R.id.tv_night_topic, "field 'mTvNightTopic'", TextView.class);
    // The topic row is both a field and a click target, so it is fetched as a plain View first and
    // cast afterwards.
    view = Utils.findRequiredView(source, R.id.rl_night_topic, "field 'mRlNightTopic' and method 'clickNightTopic'");
    target.mRlNightTopic = Utils.castView(view, R.id.rl_night_topic, "field 'mRlNightTopic'", RelativeLayout.class);
    mNightTopicView = view;
    // ButterKnife's debouncing listener drops a click that comes right after another, so a fast
    // double tap opens the discussion screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNightTopic();
      }
    });
    target.mTvHour1 = Utils.findRequiredViewAsType(source, R.id.tv_hour_1, "field 'mTvHour1'", TextView.class);
    target.mTvHour2 = Utils.findRequiredViewAsType(source, R.id.tv_hour_2, "field 'mTvHour2'", TextView.class);
    target.mTvMin1 = Utils.findRequiredViewAsType(source, R.id.tv_min_1, "field 'mTvMin1'", TextView.class);
    target.mTvMin2 = Utils.findRequiredViewAsType(source, R.id.tv_min_2, "field 'mTvMin2'", TextView.class);
    target.mTvSecond1 = Utils.findRequiredViewAsType(source, R.id.tv_second_1, "field 'mTvSecond1'", TextView.class);
    target.mTvSecond2 = Utils.findRequiredViewAsType(source, R.id.tv_second_2, "field 'mTvSecond2'", TextView.class);
    target.mLlTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mLlTime'", LinearLayout.class);
    target.mTvSpace = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'mTvSpace'", TextView.class);
    target.mTvPast = Utils.findRequiredViewAsType(source, R.id.tv_past, "field 'mTvPast'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'mLlHead'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NightHeraldView target = mTarget;
    // Clearing mTarget first makes a second unbind throw instead of touching fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mTvBanner = null;
    target.mImgAuthor = null;
    target.mTvAuthor = null;
    target.mTvAuthorDecs = null;
    target.mTvSubject = null;
    target.mTvSubjectDecs = null;
    target.mLlAuthor = null;
    target.mLayout = null;
    target.mTvNightTopic = null;
    target.mRlNightTopic = null;
    target.mTvHour1 = null;
    target.mTvHour2 = null;
    target.mTvMin1 = null;
    target.mTvMin2 = null;
    target.mTvSecond1 = null;
    target.mTvSecond2 = null;
    target.mLlTime = null;
    target.mTvSpace = null;
    target.mTvPast = null;
    target.mViewLine = null;
    target.mLlHead = null;

    // Removes the listener, which captures the target, so the row no longer calls into the unbound
    // view.
    mNightTopicView.setOnClickListener(null);
    mNightTopicView = null;
  }
}
