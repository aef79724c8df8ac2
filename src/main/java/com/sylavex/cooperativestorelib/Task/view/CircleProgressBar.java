/*
 * Draws a progress ring: first a light gray full circle, then an orange arc for the progress, then
 * the whole-number percentage in the middle. setProgress and setTotalProgress store their value
 * and call invalidate, so onDraw repaints from the stored numbers.
 */
package com.sylavex.cooperativestorelib.Task.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with progress out of totalProgress (100 until set), the percentage
 * in its middle.
 */
public class CircleProgressBar extends View {
    private int progress;
    private int totalProgress = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Progress past the total is kept at the total.
     */
    public void setProgress(int progress) {
        // The cap uses the total at the moment of this call, so set the total first; with total
        // 100, setProgress(130) stores 100.
        this.progress = Math.min(progress, totalProgress);
        invalidate();
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the view's width, and the oval is inset by half a stroke so the
        // ring stays inside the view.
        float stroke = getWidth() / 10f;
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xFF, 0x8C, 0x00));
        // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress 30 of
        // total 120 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / totalProgress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Integer division truncates the percentage: 30 of 120 shows 25%, and 1 of 3 shows 33%.
        // The baseline sits a third of the text size below the centre, so the digits land about
        // mid-height.
        canvas.drawText(progress * 100 / totalProgress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
