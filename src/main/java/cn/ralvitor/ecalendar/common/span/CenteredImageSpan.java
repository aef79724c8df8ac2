/*
 * Draws an image span vertically centred in its line rather than sitting on the baseline. getSize
 * returns the drawable's right bound as the span width. When font metrics are requested, it
 * rewrites them so the line reserves the drawable's height around a point a quarter of the font
 * height above the baseline. draw then shifts the canvas so the drawable sits midway between the
 * line's top and bottom.
 */
package cn.ralvitor.ecalendar.common.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片属性spanned 绘制时候采用居中
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, final Bitmap b) {
        super(context, b);
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x, int top, int y, final int bottom, final Paint paint) {
        Drawable b = getDrawable();
        // Saving and restoring keeps the translation from affecting whatever is drawn on this
        // canvas afterwards.
        canvas.save();

        int transY = bottom - top - b.getBounds().bottom;
        // Half the spare vertical space, offset from the line top. Example: top 0, bottom 60,
        // drawable bottom 40 gives (60 - 40) / 2 + 0 = 10, leaving 10px above and below.
        transY = transY / 2 + top;

        canvas.translate(x, transY);

        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: font height 40 and drawable height 30 give centerY 10 and half 15, so
            // ascent/top become -25 and descent/bottom become 5, a 30px band centred 10px above
            // the baseline.
            int centerY = fontHeight / 4;
            int drHeightHalf = drHeight / 2;

            fm.top = -(drHeightHalf + centerY);
            fm.ascent = -(drHeightHalf + centerY);
            fm.bottom = drHeightHalf - centerY;
            fm.descent = drHeightHalf - centerY;
        }
        // Using only the right bound as the width assumes the drawable's bounds start at x = 0.
        return rect.right;
    }
}
