package cn.ralvitor.ecalendar.tools.astro.wishing;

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

    public void start() {
        if (mAnimOnce && mAnimated) {
            setText(String.valueOf(mTo));
            return;
        }
        mAnimated = true;
        ValueAnimator animator = ValueAnimator.ofInt(mFrom, mTo);
        animator.setDuration(mDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
