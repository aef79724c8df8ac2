/*
 * Draws a half-circle track along the bottom of the view and, once times are given, a
 * theme-coloured arc and dot showing how far the current time has gone from rise to set.
 * setSunTime stores both times as minutes and invalidates; onDraw reads them together with the
 * clock on each redraw.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import cn.ralvitor.ecalendar.common.AppConstants;

/**
 * The day's arc from rise to set, with a dot at where the sun (or the moon) stands now.
 */
public class CalendarSunView extends View {
    /**
     * One paint serves the track, the progress arc and the dot; its style and colour are switched
     * before each draw.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    /**
     * Rise and set in minutes from today's midnight; the set may fall on the next day.
     */
    protected int mRise = -1;
    /**
     * -1 means unset or unparsed; onDraw then draws only the grey track.
     */
    protected int mSet = -1;

    public CalendarSunView(Context context) {
        this(context, null);
    }

    public CalendarSunView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Times as "HH:mm"; a time that does not parse leaves the arc empty.
     */
    public void setSunTime(String sunrise, String sunset) {
        mRise = toMinutes(sunrise);
        mSet = toMinutes(sunset);
        invalidate();
    }

    protected static int toMinutes(String time) {
        try {
            String[] parts = time.split(":");
            // E.g. "06:30" gives 390; a null, a missing colon or non-digits throw and return -1.
            // Any hour is accepted, so "25:00" gives 1500.
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getResources().getDisplayMetrics().density * 2;
        // Half the width bounds the radius and the full height bounds the semicircle's height;
        // three strokes are kept clear for the dot. E.g. 200x120 px at density 2: stroke 4, radius
        // 88, centre (100, 108).
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke * 3;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() - stroke * 3;
        mArc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xffdddddd);
        // A start of 180° with a 180° clockwise sweep is the upper half, drawn left to right.
        canvas.drawArc(mArc, 180, 180, false, mPaint);
        if (mRise < 0 || mSet < 0 || mSet == mRise) {
            return;
        }
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Spans past midnight wrap: rise 20:00 (1200) and set 06:00 (360) give 600 minutes, and at
        // 02:00 passed is 360, so part is 0.6. Before rise, passed wraps beyond span and clamps to
        // 1, so the dot rests at the set end.
        int span = mSet > mRise ? mSet - mRise : mSet + 24 * 60 - mRise;
        int passed = minutes >= mRise ? minutes - mRise : minutes + 24 * 60 - mRise;
        float part = Math.max(0f, Math.min(1f, passed / (float) span));
        mPaint.setColor(AppConstants.themeColor);
        canvas.drawArc(mArc, 180, 180 * part, false, mPaint);
        // Part 0 puts the dot at the left end (angle π) and part 1 at the right end.
        double angle = Math.PI * (1 - part);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy - (float) (radius * Math.sin(angle)),
                stroke * 3, mPaint);
    }
}
