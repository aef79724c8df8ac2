/*
 * Shows an integer that counts from mFrom to mTo over mDuration milliseconds (1000 unless set) by
 * driving a ValueAnimator and writing each value as text. setNumberRange and setDuration must come
 * before start, which reads them, and the end listener is told when a count finishes.
 */
package cn.ralvitor.ecalendar.tools.astro.wishing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A number that counts up from one value to another when start() is called. With animOnce, only
 * the first start counts; later ones show the end value at once.
 */
public class RiseNumberTextView extends TextView {
    private int mFrom;
    private int mTo;
    private long mDuration = 1000;
    private boolean mAnimOnce;
    private boolean mAnimated;
    private ValueAnimator mAnimator;
    private OnEndListener mOnEndListener;

    /** Told when a count has reached its end value. */
    public interface OnEndListener {
        void onEnd();
    }

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimOnce(boolean animOnce) {
        mAnimOnce = animOnce;
    }

    public void setNumberRange(int from, int to) {
        mFrom = from;
        mTo = to;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setOnEndListener(OnEndListener listener) {
        mOnEndListener = listener;
    }

    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void start() {
        // On a repeated start with animOnce set, the end value is written straight away and the
        // end listener is not called.
        if (mAnimOnce && mAnimated) {
            setText(String.valueOf(mTo));
            return;
        }
        mAnimated = true;
        // Listeners are removed before cancel because cancelling still ends the animator, which
        // would fire the old onEnd and write stale values over the new count.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
        // For example, a range of 0 to 250 with duration 1000 writes values from "0" up to "250"
        // over one second; a range of 250 to 0 counts down instead.
        ValueAnimator animator = ValueAnimator.ofInt(mFrom, mTo);
        mAnimator = animator;
        animator.setDuration(mDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnEndListener != null) {
                    mOnEndListener.onEnd();
                }
            }
        });
        animator.start();
    }
}
