/*
 * Inflates a title and a time label and redraws the time from targetTime once a second, using a
 * Runnable that posts itself again. The ticker restarts on attach, on becoming visible and on
 * setTime, and stops when the view is hidden or detached. Each restart removes pending callbacks
 * first, so only one chain runs.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;

/**
 * Bar above the notice list counting down to the next notice: its title, then the days, hours,
 * minutes and seconds left, updated every second while shown.
 */
public class NoticeCountDownView extends LinearLayout {
    private final TextView titleView;
    private final TextView timeView;
    /**
     * Epoch milliseconds, compared with System.currentTimeMillis.
     */
    private long targetTime;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showTime();
            // The check comes after drawing, so the text is current even when hidden, but a hidden
            // or detached view is not posted again.
            if (getVisibility() == View.VISIBLE && getWindowToken() != null) {
                postDelayed(this, 1000);
            }
        }
    };

    public NoticeCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_notice_count_down, this, true);
        titleView = (TextView) findViewById(R.id.tv_count_down_title);
        timeView = (TextView) findViewById(R.id.tv_count_down_time);
    }

    public void setRootBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTime(long time) {
        targetTime = time;
        removeCallbacks(ticker);
        // Runs at once so the new target shows without a one-second wait.
        ticker.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(ticker);
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only the view's own visibility counts, not an ancestor's; before attach there is no
        // token and onAttachedToWindow starts the ticker instead.
        if (changedView == this && visibility == View.VISIBLE && getWindowToken() != null) {
            removeCallbacks(ticker);
            post(ticker);
        }
    }

    private void showTime() {
        // Whole seconds left, never negative. For 93,784 s: 93784/86400 = 1 day, 93784/3600 % 24 =
        // 2 h, 93784/60 % 60 = 3 min, 93784 % 60 = 4 s.
        long left = Math.max(0, (targetTime - System.currentTimeMillis()) / 1000);
        timeView.setText(getContext().getString(R.string.notice_count_down_time, left / 86400, left / 3600 % 24,
                left / 60 % 60, left % 60));
    }
}
