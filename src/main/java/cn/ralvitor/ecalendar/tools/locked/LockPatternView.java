package cn.ralvitor.ecalendar.tools.locked;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Nine dots in a 3 x 3 square that the finger joins into a gesture. When the finger lifts, the
 * listener gets the gesture: the numbers of the dots (1 to 9, row by row) in the order touched.
 */
public class LockPatternView extends View {
    private static final int COLOR_IDLE = 0xFFCCCCCC;
    private static final int COLOR_DRAWN = 0xFF3A8EE6;
    private static final int COLOR_ERROR = 0xFFE04D31;

    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Integer> mDots = new ArrayList<>();
    private OnPatternListener mListener;
    private boolean mDrawing;
    private boolean mError;
    private float mFingerX;
    private float mFingerY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /** Takes the drawn gesture away. */
    public void clearPattern() {
        mDots.clear();
        mError = false;
        invalidate();
    }

    /** Shows the drawn gesture as a wrong one until the next one starts. */
    public void setError() {
        mError = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    private float centerX(int dot) {
        return getWidth() * (dot % 3 * 2 + 1) / 6f;
    }

    private float centerY(int dot) {
        return getHeight() * (dot / 3 * 2 + 1) / 6f;
    }

    /** The dot under the point, or -1 off the dots (within a third of a cell from a centre). */
    private int dotAt(float x, float y) {
        int col = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return -1;
        }
        int dot = row * 3 + col;
        return Math.hypot(x - centerX(dot), y - centerY(dot)) < getWidth() / 9f ? dot : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                mDrawing = true;
                // fall through: the first point may already be on a dot
            case MotionEvent.ACTION_MOVE:
                mFingerX = event.getX();
                mFingerY = event.getY();
                int dot = dotAt(mFingerX, mFingerY);
                if (dot >= 0 && !mDots.contains(dot)) {
                    mDots.add(dot);
                }
                break;
            case MotionEvent.ACTION_UP:
                mDrawing = false;
                if (!mDots.isEmpty() && mListener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int d : mDots) {
                        pattern.append(d + 1);
                    }
                    mListener.onPatternDetected(pattern.toString());
                }
                break;
            default:
                mDrawing = false;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mError ? COLOR_ERROR : COLOR_DRAWN;
        mPaint.setColor(color);
        for (int i = 1; i < mDots.size(); i++) {
            canvas.drawLine(centerX(mDots.get(i - 1)), centerY(mDots.get(i - 1)),
                    centerX(mDots.get(i)), centerY(mDots.get(i)), mPaint);
        }
        if (mDrawing && !mDots.isEmpty()) {
            int last = mDots.get(mDots.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mFingerX, mFingerY, mPaint);
        }
        for (int dot = 0; dot < 9; dot++) {
            mPaint.setColor(mDots.contains(dot) ? color : COLOR_IDLE);
            canvas.drawCircle(centerX(dot), centerY(dot), getWidth() / 14f, mPaint);
        }
    }
}
