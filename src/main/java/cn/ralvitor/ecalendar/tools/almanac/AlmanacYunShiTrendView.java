/*
 * Draws up to seven fortune values as a line of dots across the view's width, coloured by the part
 * type. setType, setSelectItem and setTrendData each store their value and invalidate, so onDraw
 * always works from the latest state whatever the call order. Nothing is drawn until a non-empty
 * list arrives.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.calendar.cool.R;

/**
 * The week's trend of one fortune part (type 0 love, 1 career, 2 wealth, in the colours of
 * YunShiProgressView): a line through the seven points (Monday first, values 1..5), with the
 * selected day marked and labelled with the day's score.
 */
public class AlmanacYunShiTrendView extends View {
    private static final int[] COLORS = {R.color.color_e04d31, R.color.color_5590ff, R.color.color_e7a765};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> points = new ArrayList<>();
    private int score;
    private int type;
    private int selectItem;

    public AlmanacYunShiTrendView(Context context) {
        super(context);
    }

    public AlmanacYunShiTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        invalidate();
    }

    public void setTrendData(List<Integer> points, int score) {
        // A null list becomes empty, so onDraw can test isEmpty without a null check.
        this.points = points == null ? new ArrayList<Integer>() : points;
        this.score = score;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = 16 * density;
        // Seven points need six gaps inside the 16dp margins, so point 0 sits on the left margin
        // and point 6 on the right one.
        float stepX = (getWidth() - 2 * pad) / 6f;
        float rangeY = getHeight() - 2 * pad;
        paint.setColor(getResources().getColor(COLORS[Math.max(0, Math.min(2, type))]));
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
        float lastX = 0, lastY = 0;
        // Points past the seventh are ignored.
        for (int i = 0; i < points.size() && i < 7; i++) {
            float x = pad + i * stepX;
            // Values are clamped to 1..5 and mapped top-down: 5 lands on the top margin and 1 on
            // the bottom one, while 3 gives pad + rangeY * 2 / 4, the middle.
            float y = pad + rangeY * (5 - Math.max(1, Math.min(5, points.get(i)))) / 4f;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            // The selected day gets the larger dot; a selectItem outside 0..6 marks no point.
            canvas.drawCircle(x, y, (i == selectItem ? 5 : 3) * density, paint);
            if (i == selectItem) {
                canvas.drawText(String.valueOf(score), x - 8 * density, y - 8 * density, paint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
