/*
 * Draws a faint full ring and a white arc over it that covers mShown percent of the circle from
 * twelve o'clock. start replays the fill from 0 up to the value given to setData, two percent
 * about every 16 ms, and stop cancels the pending step; setData alone does not redraw.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to the time index (0 to 100); start grows the fill up to it.
 */
public class TimeMindView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mValue;
    private int mShown;
    private final Runnable mGrow = new Runnable() {
        @Override
        public void run() {
            if (mShown < mValue) {
                // Steps of 2 capped at mValue: a value of 5 shows 2, 4, then 5, and posting stops.
                mShown = Math.min(mValue, mShown + 2);
                invalidate();
                postDelayed(this, 16);
            }
        }
    };

    public TimeMindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10);
    }

    public void setData(int value) {
        // Clamped so the arc never passes a full turn: 130 becomes 100, -4 becomes 0.
        mValue = Math.max(0, Math.min(100, value));
    }

    public void start() {
        mShown = 0;
        // A pending step is removed first so a second start does not run two chains at double
        // speed.
        removeCallbacks(mGrow);
        post(mGrow);
    }

    public void stop() {
        removeCallbacks(mGrow);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 8 px inset keeps the 10 px stroke, centred on the oval's edge, inside the view.
        mOval.set(8, 8, getWidth() - 8, getHeight() - 8);
        mPaint.setColor(0x55FFFFFF);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.WHITE);
        // 50 percent sweeps 180 degrees.
        canvas.drawArc(mOval, -90, 360f * mShown / 100, false, mPaint);
    }
}
