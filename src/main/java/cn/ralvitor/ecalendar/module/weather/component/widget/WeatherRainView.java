/*
 * Draws each value passed to setRainInfo as a bar. The bars share the view's width equally, and
 * the largest value reaches the top. When there are no values, or none above zero, only a line
 * along the bottom is drawn.
 */
package cn.ralvitor.ecalendar.module.weather.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart of the minute precipitation: one bar per step of the coming two hours, its height the
 * precipitation (mm/h) against the largest of them.
 */
public class WeatherRainView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Float> mDatas = new ArrayList<>();

    public WeatherRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF8EC5FF);
    }

    public void setRainInfo(List<Float> datas) {
        mDatas = datas == null ? new ArrayList<Float>() : datas;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Max starts at 0, so negative values never raise it and only bars above zero set the
        // scale.
        float max = 0;
        for (Float value : mDatas) {
            max = Math.max(max, value);
        }
        if (mDatas.isEmpty() || max <= 0) {
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, mPaint);
            return;
        }
        float step = (float) getWidth() / mDatas.size();
        for (int i = 0; i < mDatas.size(); i++) {
            // For example, with a height of 100, a value of 2 and a max of 4, the top is 50; a
            // value of 0 has its top at the bottom edge.
            float top = getHeight() * (1 - mDatas.get(i) / max);
            // One pixel is left off each side, so neighbouring bars have a two-pixel gap.
            canvas.drawRect(i * step + 1, top, (i + 1) * step - 1, getHeight(), mPaint);
        }
    }
}
