/*
 * Draws a 0 to 100 score as a ring: a faint full circle, plus a stronger arc from twelve o'clock
 * whose sweep is proportional to the score. setScore clamps the value, keeps the old target and
 * restarts a handler-driven animation. Each tick moves progress along a decelerating curve and
 * redraws, and onDraw blends from the old score to the new one by that progress.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.manager.UiUtils;

public class AlmanacScoreView extends View implements AdManager.HandlerCallback {

    private Paint paint;
    private RectF arcRect = new RectF();

    private final int maxScore = 100;
    @IntRange(from = 0, to = 100)
    private int score;
    private int previousScore;
    private int strokeWidth;

    private final int animDuration = 800;
    private int elapsed;
    private float progress;
    private DecelerateInterpolator interpolator;
    private AdManager.WeakHandler handler = new AdManager.WeakHandler(this);

    public AlmanacScoreView(Context context) {
        super(context);
        initPaint();
    }

    public AlmanacScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        strokeWidth = UiUtils.dipToPx(getContext(), 6f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getResources().getColor(R.color.color_e04d31_10));
        paint.setStrokeCap(Paint.Cap.ROUND);
        interpolator = new DecelerateInterpolator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(getResources().getColor(R.color.color_e04d31_10));
        // Insetting the radius by half the stroke keeps the stroke inside the view's width.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - strokeWidth / 2, paint);

        paint.setColor(getResources().getColor(R.color.color_e04d31));
        arcRect.left = strokeWidth / 2;
        arcRect.top = strokeWidth / 2;
        arcRect.right = getWidth() - strokeWidth / 2;
        arcRect.bottom = getHeight() - strokeWidth / 2;

        // For example, a previous score of 40, a new score of 80 and progress 0.5 draw 60, which
        // is a sweep of 216 degrees.
        float currentScore = previousScore + (score - previousScore) * progress;
        canvas.drawArc(arcRect, -90, currentScore  * 1f / maxScore * 360f, false, paint);
    }

    public void setScore(int score) {
        if (this.score != score) {
            previousScore = this.score;
            this.score = score;
            // Out-of-range input is clamped, so -5 draws as 0 and 130 draws as 100.
            if (this.score < 0) {
                this.score = 0;
            }

            if (this.score > maxScore) {
                this.score = maxScore;
            }

            // Resets elapsed and drops any queued tick before posting a new one, so only one
            // animation chain runs.
            elapsed = 0;
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Each message advances elapsed by 50 and posts the next after 50 ms. The chain stops
        // once elapsed reaches 800, where progress is 1.
        if (msg.what == 100 && elapsed < animDuration) {
            elapsed += 50;
            // At elapsed 400 the input is 0.5, and the decelerate curve 1-(1-t)² gives progress
            // 0.75.
            progress = interpolator.getInterpolation(elapsed * 1f / animDuration);
            invalidate();
            handler.sendEmptyMessageDelayed(100, 50);
        }
    }
}
