// Stand-in for the maker's image-loader SDK (eloader): an ImageView drawn whole, as a circle or with rounded corners.
package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ETImageView extends ImageView {
    private DisplayMode mDisplayMode = DisplayMode.NORMAL;
    private int mRoundedPixel;
    private final Path mClipPath = new Path();

    public enum DisplayMode {
        NORMAL, CIRCLE, ROUNDED
    }

    public ETImageView(Context context) {
        super(context);
    }

    public ETImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    /**
     * Corner radius in pixels for DisplayMode.ROUNDED.
     */
    public void setImageRoundedPixel(int pixel) {
        mRoundedPixel = pixel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDisplayMode != DisplayMode.NORMAL) {
            mClipPath.reset();
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            if (mDisplayMode == DisplayMode.CIRCLE) {
                mClipPath.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
            } else {
                mClipPath.addRoundRect(rect, mRoundedPixel, mRoundedPixel, Path.Direction.CW);
            }
            canvas.clipPath(mClipPath);
        }
        super.onDraw(canvas);
    }
}
