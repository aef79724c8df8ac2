/*
 * start posts one tick; each tick redraws and posts itself again a second later while mRunning is
 * set. onDraw reads the clock every time it runs, so the hands are right even if a tick comes
 * late. stop clears the flag and removes the pending tick, and start does nothing while already
 * running, so only one chain of ticks is ever alive.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * A clock face showing the current time, ticking each second between start and stop.
 */
public class ClockView extends View {
    /**
     * Shared by the face and all hands; onDraw sets the style and stroke width again each time.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // Checked after the redraw, so a tick that is already running when stop is called does
            // not post another.
            if (mRunning) {
                postDelayed(this, 1000);
            }
        }
    };

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            post(mTick);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the 4 px stroke width so the circle is not clipped at the view's edge.
        float r = Math.min(cx, cy) - 4;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        canvas.drawCircle(cx, cy, r, mPaint);
        Calendar now = Calendar.getInstance();
        // Includes the seconds so the minute hand moves smoothly: at 10:15:30 this is 15.5.
        float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        // HOUR counts 0 to 11, so at 10:15:30 hours is about 10.26 and the hour hand sits at about
        // 307.75 degrees.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        drawHand(canvas, cx, cy, r * 0.5f, hours * 30, 6);
        drawHand(canvas, cx, cy, r * 0.75f, minutes * 6, 4);
        drawHand(canvas, cx, cy, r * 0.85f, now.get(Calendar.SECOND) * 6, 2);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float length, float degrees, float width) {
        // Subtracting 90 puts 0 degrees at twelve o'clock, and because screen y grows downward,
        // larger angles turn clockwise.
        double angle = Math.toRadians(degrees - 90);
        mPaint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.cos(angle)), cy + (float) (length * Math.sin(angle)), mPaint);
    }
}
