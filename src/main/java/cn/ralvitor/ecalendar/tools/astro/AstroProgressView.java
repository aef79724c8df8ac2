/*
 * Draws a fixed-size ring gauge: a faint full-circle track with a colored arc over it whose length
 * comes from setProgress. The view is always 50dp square regardless of the parent's measure specs.
 * Both arcs use one stroke paint, whose color is switched between the two draws.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.manager.UiUtils;

public class AstroProgressView extends View {
    private Paint      paint;
    private int        viewSize;
    private int        strokeWidth;
    private RectF      arcRect;
    private float      sweepAngle;
    private int        trackColor;
    private int        progressColor;

    public AstroProgressView(Context context) {
        this(context, null);
    }

    public AstroProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        trackColor = Color.parseColor("#1AFFFFFF");
        strokeWidth = UiUtils.dip2px(context, 3);
        viewSize = UiUtils.dip2px(context, 50);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Inset by half the stroke width on every side, so that a stroke centred on the arc path
        // stays inside the view instead of being clipped.
        arcRect = new RectF(strokeWidth / 2f, strokeWidth / 2f, viewSize - strokeWidth / 2f, viewSize - strokeWidth / 2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec(viewSize, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(viewSize, MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }

    /** Progress is on a 0-10 scale; each unit is 36 degrees of arc. */
    public void setProgress(int color, float progress) {
        this.progressColor = color;
        this.sweepAngle = progress * 36;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(trackColor);
        canvas.drawArc(arcRect, 0, 360, false, paint);
        paint.setColor(progressColor);
        // Arcs start at 0 degrees, the right-hand side, and sweep clockwise; before setProgress is
        // called the sweep is 0, so only the track shows.
        canvas.drawArc(arcRect, 0, sweepAngle, false, paint);
    }
}
