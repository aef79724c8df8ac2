/*
 * Shows the night radio story playing with its length and controls, and drives NightPlayService
 * through broadcasts. Attaching to a window starts the service and listens for its status;
 * detaching stops listening and cancels the sleep timer. Status broadcasts set mPlaying, which
 * decides what the play button sends next. Other clicks open the discussion screen, share, ask for
 * the list through an EventBus RefreshEvent or go back through PlayActionListener.
 */
package cn.ralvitor.ecalendar.night;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.CustomCircleView;
import cn.ralvitor.ecalendar.common.ImagePointView;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.night.bean.RadioItemBean;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;

/**
 * The player of the night radio: the story playing, its length, play/pause, like, discussion,
 * share, the story list and a sleep timer. It starts the player service and follows the state
 * the service reports.
 */
public class NightPlayView extends FrameLayout {
    /**
     * Must match the prefix NightPlayService builds its actions from, or the pause broadcasts go
     * unheard.
     */
    private static final String PREFIX = "cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.";
    /**
     * The sleep timer stops the story after half an hour.
     */
    private static final long SLEEP_DELAY = 30 * 60 * 1000L;

    @BindView(R.id.play_title) TextView mPlayTitle;
    @BindView(R.id.tv_play_title) TextView mTvPlayTitle;
    @BindView(R.id.tv_play_author) TextView mTvPlayAuthor;
    @BindView(R.id.tv_now_progress) TextView mTvNowProgress;
    @BindView(R.id.ll_progress) LinearLayout mLlProgress;
    @BindView(R.id.media_progress) SeekBar mMediaProgress;
    @BindView(R.id.tv_total_progress) TextView mTvTotalProgress;
    @BindView(R.id.layout1) LinearLayout mLayout1;
    @BindView(R.id.iv_zan) ImageView mIvZan;
    @BindView(R.id.tv_night_click) TextView mTvNightClick;
    @BindView(R.id.view_zan) RelativeLayout mViewZan;
    @BindView(R.id.img_play) ImageView mImgPlay;
    @BindView(R.id.loading) ImageView mLoading;
    @BindView(R.id.iv_discuss) ImageView mIvDiscuss;
    @BindView(R.id.tv_night_discuss) TextView mTvNightDiscuss;
    @BindView(R.id.iv_dicuss_hint) CustomCircleView mIvDicussHint;
    @BindView(R.id.view_discuss) RelativeLayout mViewDiscuss;
    @BindView(R.id.img_history) ImagePointView mImgHistory;
    @BindView(R.id.view_history) FrameLayout mViewHistory;
    @BindView(R.id.rl_play) RelativeLayout mRlPlay;
    @BindView(R.id.iv_scale) ImageView mIvScale;
    @BindView(R.id.iv_share) ETIconButtonTextView mIvShare;
    @BindView(R.id.fl_title) FrameLayout mFlTitle;
    @BindView(R.id.iv_timer) ImageView mIvTimer;
    @BindView(R.id.tv_up_hint) TextView mTvUpHint;

    private PlayActionListener mListener;
    private RadioItemBean mRadio;
    private String mDialogBgUrl = "";
    /**
     * Set through refreshPlayState; it decides whether the play button pauses or resumes.
     */
    private boolean mPlaying;
    /**
     * Runs after SLEEP_DELAY while the timer is on: it asks the service to pause and turns the
     * timer icon off.
     */
    private final Runnable mSleep = new Runnable() {
        @Override
        public void run() {
            pause(true);
            mIvTimer.setSelected(false);
        }
    };
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as 4, and any state other than 2 shows the play button; the
            // spinner is hidden on every status, since the service has answered.
            int state = intent.getIntExtra(NightPlayService.ACTION_STATUS, 4);
            mLoading.setVisibility(GONE);
            refreshPlayState(state == 2);
        }
    };

    public NightPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_night_play, this, true);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(mReceiver, new IntentFilter(NightPlayService.ACTION_STATUS));
        // Starting a service that already runs does not create a second one, so reattaching keeps
        // the same player.
        getContext().startService(new Intent(getContext(), NightPlayService.class));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(mReceiver);
        // Cancels a pending sleep timer so it cannot fire once the view is off the window.
        removeCallbacks(mSleep);
        super.onDetachedFromWindow();
    }

    public void setOnActionListener(PlayActionListener listener) {
        mListener = listener;
    }

    /**
     * The background picture the share dialog uses.
     */
    public void setDialogBgUrl(String url) {
        mDialogBgUrl = url;
    }

    /**
     * Shows the story; the list button shows only when there is a list to go back to.
     */
    public void setPlayData(RadioItemBean radio, boolean hasList) {
        mRadio = radio;
        mPlayTitle.setText(radio.title);
        mTvPlayTitle.setText(radio.subject);
        mTvPlayAuthor.setText(radio.author);
        mTvNowProgress.setText(formatTime(0));
        mTvTotalProgress.setText(formatTime(radio.duration));
        // The seek bar needs a positive max: a duration of 0 becomes 1.
        mMediaProgress.setMax(Math.max(1, radio.duration));
        mViewHistory.setVisibility(hasList ? VISIBLE : GONE);
        // While nothing is playing the spinner shows until the service sends a status.
        mLoading.setVisibility(mPlaying ? GONE : VISIBLE);
    }

    public void refreshPlayState(boolean playing) {
        mPlaying = playing;
        mImgPlay.setSelected(playing);
        mImgPlay.setImageResource(playing ? R.drawable.night_pause : R.drawable.night_play);
    }

    private void pause(boolean pause) {
        Intent intent = new Intent(PREFIX + "PAUSE");
        // The extra key is the action itself, as NightPlayService reads it; true pauses, false
        // resumes.
        intent.putExtra(PREFIX + "PAUSE", pause);
        getContext().sendBroadcast(intent);
    }

    private static String formatTime(int seconds) {
        // 125 seconds splits into 125 / 60 = 2 minutes and 125 % 60 = 5 seconds, each passed
        // through formatTwoDigits and joined with a colon.
        return UiUtils.formatTwoDigits(seconds / 60) + ":" + UiUtils.formatTwoDigits(seconds % 60);
    }

    void onViewClicked() {
        // Sends pause while playing and resume otherwise; the icon changes only when the service
        // reports back.
        pause(mPlaying);
    }

    void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_zan || id == R.id.tv_night_click) {
            mIvZan.setSelected(!mIvZan.isSelected());
        } else if (id == R.id.iv_discuss || id == R.id.tv_night_discuss) {
            if (mRadio != null) {
                NightDiscussActivity.start(getContext(), mRadio);
            }
        } else if (id == R.id.img_history) {
            EventBus.getDefault().post(new RefreshEvent());
        } else if (id == R.id.iv_scale) {
            if (mListener != null) {
                mListener.onBack();
            }
        } else if (id == R.id.iv_share) {
            if (mRadio != null && getContext() instanceof FragmentActivity) {
                ShareDialog dialog = new ShareDialog((FragmentActivity) getContext());
                dialog.setShareContentWithImage(mRadio.title, mRadio.author,
                        mRadio.authorImage.isEmpty() ? mDialogBgUrl : mRadio.authorImage, mRadio.shareUrl);
                dialog.show();
            }
            // The listener hears the share action whether or not the dialog could be shown.
            if (mListener != null) {
                mListener.onExtraAction();
            }
        } else if (id == R.id.iv_timer) {
            // Any pending timer is cleared first, so a tap either turns the timer off or restarts
            // the full half hour.
            removeCallbacks(mSleep);
            mIvTimer.setSelected(!mIvTimer.isSelected());
            if (mIvTimer.isSelected()) {
                postDelayed(mSleep, SLEEP_DELAY);
            }
        }
    }

    public interface PlayActionListener {
        void onBack();

        void onExtraAction();
    }
}
