/*
 * Shows one adapter row at a time and, while rolling, slides the next row up into place. rollTask
 * is posted on this view every ROLL_INTERVAL; it moves currentIndex on, wrapping past the last
 * row. The new row enters from below while the old one leaves through the top and is removed when
 * its animation ends. The rolling flag keeps the wanted state, so a detach only drops the pending
 * task and a later attach starts it again.
 */
package cn.ralvitor.ecalendar.common.customviews.verticalbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * A vertical banner: shows one row of its adapter at a time and, while rolling, moves the next
 * row up into place every few seconds, going round after the last one.
 */
public class RollingLayout extends FrameLayout {
    /**
     * Milliseconds. The 400 ms slide is far shorter than the 3000 ms gap, so one slide has ended
     * before the next begins.
     */
    private static final long ROLL_INTERVAL = 3000;
    private static final long ROLL_DURATION = 400;

    private BaseAdapter adapter;
    private int currentIndex;
    private boolean autoStart = true;
    private boolean rolling;

    /**
     * Reposts itself only while rolling is set, so stopRolling ends the loop by clearing the flag
     * and removing the pending post.
     */
    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            rollToNext();
            if (rolling) {
                postDelayed(this, ROLL_INTERVAL);
            }
        }
    };

    public RollingLayout(Context context) {
        super(context);
    }

    public RollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the adapter's first row. With autoStart on and more than one row, it starts rolling.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        currentIndex = 0;
        // Clears the previous adapter's rows so that only row 0 of the new adapter is shown.
        removeAllViews();
        if (adapter != null && adapter.getCount() > 0) {
            addView(adapter.getView(0, null, this));
        }
        if (autoStart && adapter != null && adapter.getCount() > 1) {
            startRolling();
        }
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void startRolling() {
        // Removing any pending post first keeps exactly one rollTask queued, so repeated calls do
        // not make it roll faster.
        removeCallbacks(rollTask);
        rolling = true;
        postDelayed(rollTask, ROLL_INTERVAL);
    }

    public void stopRolling() {
        rolling = false;
        removeCallbacks(rollTask);
    }

    private void rollToNext() {
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        // With 3 rows and currentIndex 2, (2 + 1) % 3 = 0, so the banner goes back to the first
        // row.
        currentIndex = (currentIndex + 1) % adapter.getCount();
        // The most recently added child is the row on screen; it is the one that slides out.
        final View old = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        // A null convertView means the adapter builds a new view for every roll; nothing is
        // reused.
        View next = adapter.getView(currentIndex, null, this);
        addView(next);
        // If the view has not been laid out, height is 0 and both rows swap places without visible
        // motion.
        int height = getHeight();
        next.setTranslationY(height);
        next.animate().translationY(0).setDuration(ROLL_DURATION).start();
        if (old != null) {
            old.animate().translationY(-height).setDuration(ROLL_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Removal waits for the end action so the old row stays drawn while it slides
                    // out.
                    removeView(old);
                }
            }).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // rolling stays set here, which is how onAttachedToWindow knows to resume.
        removeCallbacks(rollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes with a full interval before the next roll, rather than at the point where it
        // stopped.
        if (rolling) {
            startRolling();
        }
    }
}
