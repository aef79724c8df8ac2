/*
 * Watches touches as they are dispatched, before the list handles them. The Y of the press is
 * kept, and on release the distance travelled is compared with the system touch slop before the
 * listener hears a direction. Every event is still passed on to ListView, so scrolling and item
 * clicks work as usual.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * List view of the app's feeds: tells an OnUpDownScrollListener the direction of each vertical
 * swipe, 0 when the finger moved down and 1 when it moved up.
 */
public class ETBaseListView extends ListView {
    private OnUpDownScrollListener mUpDownScrollListener;
    /**
     * Y of the last ACTION_DOWN in view coordinates, read again at the ACTION_UP of the same
     * gesture.
     */
    private float mDownY;
    private final int mTouchSlop;

    public interface OnUpDownScrollListener {
        void onUpDownScroll(int dir);
    }

    public ETBaseListView(Context context) {
        this(context, null);
    }

    public ETBaseListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ETBaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnUpDownScrollListener(OnUpDownScrollListener listener) {
        mUpDownScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                // Moves no longer than the slop count as taps and are not reported; e.g. with a 24
                // px slop, a 20 px drag reports nothing and a 30 px upward drag (dy = -30) reports
                // 1.
                if (mUpDownScrollListener != null && Math.abs(dy) > mTouchSlop) {
                    mUpDownScrollListener.onUpDownScroll(dy > 0 ? 0 : 1);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
