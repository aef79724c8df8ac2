/*
 * Binds a NightPlayView's fields to child views of its layout and routes their clicks to it. The
 * constructor looks up each required child by resource id, casts it to the field's declared type
 * and stores it on the target. For nine of those views it also installs a debouncing click
 * listener that calls the target's onViewClicked, and keeps the raw view in this object's own
 * fields. unbind clears every target field and those listeners, then nulls target, so it can
 * succeed only once per binding.
 */
package cn.ralvitor.ecalendar.night;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.CustomCircleView;
import cn.ralvitor.ecalendar.common.ImagePointView;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;

public class NightPlayView_ViewBinding implements Unbinder {
  /**
   * The bound view; unbind sets it to null, and that null is how a second unbind call is detected
   * and rejected.
   */
  private NightPlayView target;

  /**
   * Each of these nine fields keeps a clickable view apart from the target's field, because unbind
   * nulls the target fields before it removes the listeners and still needs the views then.
   */
  private View ivZanView;

  private View tvNightClickView;

  private View imgPlayView;

  private View ivDiscussView;

  private View tvNightDiscussView;

  private View imgHistoryView;

  private View ivScaleView;

  private View ivShareView;

  private View ivTimerView;

  /**
   * Runs on the UI thread. Each required lookup fails with an exception naming the field in its
   * description string when the id is absent or the view has the wrong type, so a layout change
   * that drops one of these ids breaks binding at once.
   */
  @UiThread
  public NightPlayView_ViewBinding(final NightPlayView target, View source) {
    this.target = target;

    // Scratch reference reused for every clickable view: find it, cast it into the target field,
    // keep it, attach the listener.
    View view;
    target.mPlayTitle = Utils.findRequiredViewAsType(source, R.id.play_title, "field 'mPlayTitle'", TextView.class);
    target.mTvPlayTitle = Utils.findRequiredViewAsType(source, R.id.tv_play_title, "field 'mTvPlayTitle'", TextView.class);
    target.mTvPlayAuthor = Utils.findRequiredViewAsType(source, R.id.tv_play_author, "field 'mTvPlayAuthor'", TextView.class);
    target.mTvNowProgress = Utils.findRequiredViewAsType(source, R.id.tv_now_progress, "field 'mTvNowProgress'", TextView.class);
    target.mLlProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'mLlProgress'", LinearLayout.class);
    target.mMediaProgress = Utils.findRequiredViewAsType(source, R.id.media_progress, "field 'mMediaProgress'", SeekBar.class);
    target.mTvTotalProgress = Utils.findRequiredViewAsType(source, R.id.tv_total_progress, "field 'mTvTotalProgress'", TextView.class);
    target.mLayout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'mLayout1'", LinearLayout.class);
    // Lookup and cast are split for clickable views so the uncast View can be kept for unbind and
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.iv_zan, "field 'mIvZan' and method 'onViewClicked'");
    target.mIvZan = Utils.castView(view, R.id.iv_zan, "field 'mIvZan'", ImageView.class);
    ivZanView = view;
    // DebouncingOnClickListener filters rapid repeat clicks across all listeners of its kind
    // before doClick runs, so a double tap reaches the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_night_click, "field 'mTvNightClick' and method 'onViewClicked'");
    target.mTvNightClick = Utils.castView(view, R.id.tv_night_click, "field 'mTvNightClick'", TextView.class);
    tvNightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewZan = Utils.findRequiredViewAsType(source, R.id.view_zan, "field 'mViewZan'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_play, "field 'mImgPlay' and method 'onViewClicked'");
    target.mImgPlay = Utils.castView(view, R.id.img_play, "field 'mImgPlay'", ImageView.class);
    imgPlayView = view;
    // Unlike the other eight listeners, the play button calls the no-argument onViewClicked
    // overload, so the target gets no view to tell which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_discuss, "field 'mIvDiscuss' and method 'onViewClicked'");
    target.mIvDiscuss = Utils.castView(view, R.id.iv_discuss, "field 'mIvDiscuss'", ImageView.class);
    ivDiscussView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_night_discuss, "field 'mTvNightDiscuss' and method 'onViewClicked'");
    target.mTvNightDiscuss = Utils.castView(view, R.id.tv_night_discuss, "field 'mTvNightDiscuss'", TextView.class);
    tvNightDiscussView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvDicussHint = Utils.findRequiredViewAsType(source, R.id.iv_dicuss_hint, "field 'mIvDicussHint'", CustomCircleView.class);
    target.mViewDiscuss = Utils.findRequiredViewAsType(source, R.id.view_discuss, "field 'mViewDiscuss'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_history, "field 'mImgHistory' and method 'onViewClicked'");
    target.mImgHistory = Utils.castView(view, R.id.img_history, "field 'mImgHistory'", ImagePointView.class);
    imgHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewHistory = Utils.findRequiredViewAsType(source, R.id.view_history, "field 'mViewHistory'", FrameLayout.class);
    target.mRlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'mRlPlay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_scale, "field 'mIvScale' and method 'onViewClicked'");
    target.mIvScale = Utils.castView(view, R.id.iv_scale, "field 'mIvScale'", ImageView.class);
    ivScaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ETIconButtonTextView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFlTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_timer, "field 'mIvTimer' and method 'onViewClicked'");
    target.mIvTimer = Utils.castView(view, R.id.iv_timer, "field 'mIvTimer'", ImageView.class);
    ivTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvUpHint = Utils.findRequiredViewAsType(source, R.id.tv_up_hint, "field 'mTvUpHint'", TextView.class);
  }

  /**
   * Subclasses that override this must call it. The target is read into a local first so its
   * fields can still be cleared after this.target has been set to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    NightPlayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the target from holding views after the layout is released; any
    // target code that runs after unbind must expect these to be null.
    target.mPlayTitle = null;
    target.mTvPlayTitle = null;
    target.mTvPlayAuthor = null;
    target.mTvNowProgress = null;
    target.mLlProgress = null;
    target.mMediaProgress = null;
    target.mTvTotalProgress = null;
    target.mLayout1 = null;
    target.mIvZan = null;
    target.mTvNightClick = null;
    target.mViewZan = null;
    target.mImgPlay = null;
    target.mLoading = null;
    target.mIvDiscuss = null;
    target.mTvNightDiscuss = null;
    target.mIvDicussHint = null;
    target.mViewDiscuss = null;
    target.mImgHistory = null;
    target.mViewHistory = null;
    target.mRlPlay = null;
    target.mIvScale = null;
    target.mIvShare = null;
    target.mFlTitle = null;
    target.mIvTimer = null;
    target.mTvUpHint = null;

    // Listeners are removed because each anonymous listener keeps a reference to the target; the
    // kept views are then dropped too.
    ivZanView.setOnClickListener(null);
    ivZanView = null;
    tvNightClickView.setOnClickListener(null);
    tvNightClickView = null;
    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
    ivDiscussView.setOnClickListener(null);
    ivDiscussView = null;
    tvNightDiscussView.setOnClickListener(null);
    tvNightDiscussView = null;
    imgHistoryView.setOnClickListener(null);
    imgHistoryView = null;
    ivScaleView.setOnClickListener(null);
    ivScaleView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivTimerView.setOnClickListener(null);
    ivTimerView = null;
  }
}
