package cn.ralvitor.ecalendar.view.dragsort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place. A {@link DragSortController} set as the
 * touch listener decides when a drag starts; the dragged row follows the finger and, on release,
 * the {@link DropListener} gets the old and new positions (header rows not counted).
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    /**
     * Told when a row is picked up and put down, so it can be drawn as floating.
     */
    public interface FloatViewManager {
        void onDragStart(View row);

        void onDragEnd(View row);
    }

    private boolean mDragEnabled;
    private DropListener mDropListener;
    private FloatViewManager mFloatViewManager;
    private int mDragPos = INVALID_POSITION;
    private View mDragView;
    private float mDragStartY;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        mFloatViewManager = manager;
    }

    public boolean isDragging() {
        return mDragView != null;
    }

    /**
     * Picks up the row at the given list position (headers included). Header and footer rows
     * cannot be dragged.
     */
    public boolean startDrag(int position, float y) {
        if (!mDragEnabled || mDragView != null || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        mDragPos = position;
        mDragView = row;
        mDragStartY = y;
        if (mFloatViewManager != null) {
            mFloatViewManager.onDragStart(row);
        }
        return true;
    }

    public void dragTo(float y) {
        if (mDragView != null) {
            mDragView.setTranslationY(y - mDragStartY);
        }
    }

    /**
     * Puts the row down at the row under y; above or below all rows means the first or last data
     * row.
     */
    public void stopDrag(float y) {
        if (mDragView == null) {
            return;
        }
        View row = mDragView;
        row.setTranslationY(0);
        if (mFloatViewManager != null) {
            mFloatViewManager.onDragEnd(row);
        }
        int headers = getHeaderViewsCount();
        int dataCount = getCount() - headers - getFooterViewsCount();
        int target = pointToPosition(getWidth() / 2, (int) y);
        if (target == INVALID_POSITION) {
            target = y < 0 ? headers : headers + dataCount - 1;
            for (int i = 0; y >= 0 && i < getChildCount(); i++) {
                if (y < getChildAt(i).getBottom()) {
                    target = getFirstVisiblePosition() + i;
                    break;
                }
            }
        }
        int from = mDragPos - headers;
        int to = Math.max(0, Math.min(dataCount - 1, target - headers));
        mDragView = null;
        mDragPos = INVALID_POSITION;
        if (mDropListener != null && from >= 0 && from < dataCount) {
            mDropListener.drop(from, to);
        }
    }
}
