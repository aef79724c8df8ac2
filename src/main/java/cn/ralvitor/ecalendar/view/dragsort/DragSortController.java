package cn.ralvitor.ecalendar.view.dragsort;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Starts drags on a {@link DragSortListView}: set it as the list's touch listener and float view
 * manager. A drag starts from the row's handle view, on press, on move or on long press depending
 * on the init mode.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;

    private final DragSortListView mListView;
    private final int mTouchSlop;
    private int mDragInitMode = ON_DOWN;
    private int mBackgroundColor;
    private int mDragHandleId;
    private boolean mSortEnabled = true;
    private boolean mRemoveEnabled;

    private int mHitPos = AdapterView.INVALID_POSITION;
    private float mDownY;
    private float mLastY;
    private Drawable mSavedBackground;

    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            if (mHitPos != AdapterView.INVALID_POSITION) {
                startDrag(mLastY);
            }
        }
    };

    public DragSortController(DragSortListView listView) {
        mListView = listView;
        mTouchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    /**
     * Drag init mode: {@link #ON_DOWN}, {@link #ON_DRAG} or {@link #ON_LONG_PRESS}.
     */
    public void setDragInitMode(int mode) {
        mDragInitMode = mode;
    }

    /**
     * Background colour of the row while it is dragged.
     */
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    /**
     * Id of the handle view inside each row; 0 lets the whole row start a drag.
     */
    public void setDragHandleId(int id) {
        mDragHandleId = id;
    }

    /**
     * Whether rows may be reordered at all.
     */
    public void setSortEnabled(boolean enabled) {
        mSortEnabled = enabled;
    }

    /**
     * Whether rows may be removed by dragging; removal is not offered, so only false is honoured.
     */
    public void setRemoveEnabled(boolean enabled) {
        mRemoveEnabled = enabled;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!mSortEnabled || !mListView.isDragEnabled()) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                int pos = mListView.pointToPosition((int) x, (int) y);
                mHitPos = isOnHandle(pos, x, y) ? pos : AdapterView.INVALID_POSITION;
                if (mHitPos != AdapterView.INVALID_POSITION) {
                    if (mDragInitMode == ON_DOWN) {
                        return startDrag(y);
                    } else if (mDragInitMode == ON_LONG_PRESS) {
                        mListView.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                mLastY = y;
                if (mListView.isDragging()) {
                    mListView.dragTo(y);
                    return true;
                }
                if (Math.abs(y - mDownY) > mTouchSlop) {
                    mListView.removeCallbacks(mLongPress);
                    if (mDragInitMode == ON_DRAG && mHitPos != AdapterView.INVALID_POSITION) {
                        return startDrag(mDownY);
                    }
                    mHitPos = AdapterView.INVALID_POSITION;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListView.removeCallbacks(mLongPress);
                mHitPos = AdapterView.INVALID_POSITION;
                if (mListView.isDragging()) {
                    mListView.stopDrag(y);
                    return true;
                }
                return false;
            default:
                return mListView.isDragging();
        }
    }

    /**
     * Starts dragging the touched row and cancels the list's own handling of the press, so the
     * row does not stay pressed.
     */
    private boolean startDrag(float y) {
        if (!mListView.startDrag(mHitPos, y)) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        mListView.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private boolean isOnHandle(int position, float x, float y) {
        if (position == AdapterView.INVALID_POSITION) {
            return false;
        }
        View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        if (mDragHandleId == 0) {
            return true;
        }
        View handle = row.findViewById(mDragHandleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] handleLoc = new int[2];
        int[] listLoc = new int[2];
        handle.getLocationOnScreen(handleLoc);
        mListView.getLocationOnScreen(listLoc);
        float left = handleLoc[0] - listLoc[0];
        float top = handleLoc[1] - listLoc[1];
        return x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight();
    }

    @Override
    public void onDragStart(View row) {
        mSavedBackground = row.getBackground();
        row.setBackgroundColor(mBackgroundColor);
    }

    @Override
    public void onDragEnd(View row) {
        row.setBackground(mSavedBackground);
        mSavedBackground = null;
    }
}
