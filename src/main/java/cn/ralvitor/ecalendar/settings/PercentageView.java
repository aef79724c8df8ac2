/*
 * Draws a pie in which each count gets a wedge whose angle is its share of the given total,
 * starting at twelve o'clock and going clockwise. The owner must call setViewSize, since onMeasure
 * takes its size only from there, and setData, which stores the counts and asks for a redraw.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Pie of the reminder types (notes, events, anniversaries, to-dos, alarms), each its share of the
 * total.
 */
public class PercentageView extends View {
    private static final int[] COLORS = {0xFFF5A623, 0xFF4A90E2, 0xFFFFFFFF, 0xFF7ED321, 0xFF9013FE};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mWidth;
    private int mHeight;
    private int[] mCounts = new int[0];
    private int mTotal;

    public PercentageView(Context context) {
        super(context);
    }

    public void setViewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        requestLayout();
    }

    public void setData(int[] counts, int total) {
        mCounts = counts;
        mTotal = total;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: the view is exactly the size last passed to setViewSize,
        // 0 by 0 until then.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero or negative total would divide by zero below, so nothing is drawn.
        if (mTotal <= 0) {
            return;
        }
        float size = Math.min(mWidth, mHeight);
        // The pie sits in the largest centred square: for 300 by 200, size is 200 and the oval
        // spans x 50 to 250, y 0 to 200.
        mOval.set((mWidth - size) / 2, (mHeight - size) / 2, (mWidth + size) / 2, (mHeight + size) / 2);
        float start = -90;
        for (int i = 0; i < mCounts.length; i++) {
            // A count of 3 in a total of 12 sweeps 90 degrees; colours repeat after the fifth
            // wedge through the modulo.
            float sweep = 360f * mCounts[i] / mTotal;
            mPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(mOval, start, sweep, true, mPaint);
            start += sweep;
        }
    }
}
