/*
 * Draws a grey pill-shaped track with a filled pill over it whose width is the progress share of
 * the view width. setProgress and setType only store their values; the redraw comes from
 * setHighlight or refresh.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.calendar.cool.R;

/**
 * Horizontal score bar (0..100) of one fortune part: type 0 love, 1 career, 2 wealth, each in its
 * own colour. A highlighted bar is drawn at full strength, the others faded.
 */
public class YunShiProgressView extends View {
    private static final int[] COLORS = {R.color.color_e04d31, R.color.color_5c9ded, R.color.color_f5a623};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int type;
    private boolean highlight = true;

    public YunShiProgressView(Context context) {
        super(context);
    }

    public YunShiProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        invalidate();
    }

    public void refresh(boolean animate) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height rounds both ends fully.
        float radius = getHeight() / 2f;
        paint.setColor(0xffeeeeee);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(getResources().getColor(COLORS[type % COLORS.length]));
        // Alpha is set after setColor because setColor replaces the whole colour, alpha included;
        // bars that are not highlighted use half opacity.
        paint.setAlpha(highlight ? 255 : 128);
        // E.g. a width of 300 and progress 75 fill 225 px; progress 0 draws an empty fill.
        rect.right = getWidth() * progress / 100f;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
