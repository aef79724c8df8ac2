/*
 * setViewSize fixes the size, and onMeasure ignores the parent's limits. setData stores the counts
 * and the scale and, with animate, starts mProgress at 0. Each draw scales every bar by count /
 * max times mProgress, and while mProgress is below 1 it advances it and asks for another frame.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.ralvitor.ecalendar.common.AppConstants;

/**
 * Bars of the reminders in each two-hour slot of the day, scaled to the busiest one; with animate
 * the bars grow from the bottom.
 */
public class HistogramView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mWidth;
    private int mHeight;
    /**
     * Empty until setData, so nothing is drawn before then.
     */
    private int[] mCounts = new int[0];
    private int mMax;
    private float mProgress = 1f;

    public HistogramView(Context context) {
        super(context);
    }

    public void setViewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        requestLayout();
    }

    public void setData(int[] counts, int max, boolean animate) {
        mCounts = counts;
        mMax = max;
        mProgress = animate ? 0f : 1f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Also avoids dividing by a zero or negative maximum.
        if (mCounts.length == 0 || mMax <= 0) {
            return;
        }
        float slot = (float) mWidth / mCounts.length;
        mPaint.setColor(AppConstants.themeColor);
        for (int i = 0; i < mCounts.length; i++) {
            // For example, height 108, count 3, max 6 and progress 1 give (108 - 8) * 3 / 6 = 50
            // px; the 8 px keeps the tallest bar off the top edge.
            float h = (mHeight - 8) * mCounts[i] / (float) mMax * mProgress;
            // Each bar takes the middle half of its slot, leaving a quarter of the slot free on
            // each side.
            canvas.drawRect(i * slot + slot / 4, mHeight - h, (i + 1) * slot - slot / 4, mHeight, mPaint);
        }
        if (mProgress < 1f) {
            // Starting from 0, the growth takes 20 frames.
            mProgress = Math.min(1f, mProgress + 0.05f);
            postInvalidateOnAnimation();
        }
    }
}
