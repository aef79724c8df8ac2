/*
 * ImageView whose content is clipped to a rounded rectangle through its outline, with a border
 * stroked on top. The corner radius is 6 dp and the stroke is 2 dp. The border paint starts
 * transparent, so no border shows until setBorderColor sets a colour.
 */
package cn.ralvitor.ecalendar.common.customviews.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners.
 */
public class RoundedImageView extends ImageView {
    private float mCornerRadius;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, e.g. 12 px at density 2; the outline and the border share this radius.
        mCornerRadius = 6 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mCornerRadius);
            }
        });
        setClipToOutline(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * Draws a border of the colour around the picture.
     */
    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the stroke by half its width so it lies fully inside the view, e.g. 2 px for the
        // 4 px stroke at density 2.
        float half = mBorderPaint.getStrokeWidth() / 2;
        canvas.drawRoundRect(half, half, getWidth() - half, getHeight() - half, mCornerRadius, mCornerRadius, mBorderPaint);
    }
}
