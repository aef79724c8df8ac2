/*
 * Wraps a scrollable target with a text header that appears during a downward pull.
 * onInterceptTouchEvent records the touch-down Y. It takes over a move once the target is at its
 * top and the finger has gone more than 10 px down. onTouchEvent then measures the pull from that
 * Y, switches the header text at the trigger height, and starts or cancels a refresh on release.
 * mRefreshing blocks new pulls until onRefreshComplete or stopRefresh hides the header.
 */
package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pull-down-to-refresh around a scroll view or list view: pulled down from the top of its content
 * past the header's height, it calls onRefresh and shows the refreshing text until
 * onRefreshComplete (or stopRefresh) is called.
 */
public class PullToRefreshRelativeLayout extends RelativeLayout {
    private final TextView mHeader;
    /**
     * 56 dp in pixels, e.g. 168 px at density 3. It is both the header's height and the distance a
     * release must pass to start a refresh.
     */
    private final int mTriggerHeight;
    private View mTarget;
    private OnRefreshListener mListener;
    private String mReleaseText = "松开刷新";
    private String mPullText = "下拉刷新";
    private String mRefreshingText = "正在刷新…";
    private boolean mCanPull = true;
    private boolean mRefreshing;
    /**
     * Y of the last touch-down seen by onInterceptTouchEvent; onTouchEvent measures every pull
     * from it.
     */
    private float mDownY = -1;

    public interface OnRefreshListener {
        void onRefresh();

        /**
         * Called by onRefreshComplete after the header has been hidden.
         */
        default void onRefreshEnd() {
        }

        /**
         * Called when a pull is released short of the trigger height, or cancelled while no
         * refresh is running.
         */
        default void onRefreshCanceled() {
        }

        default boolean isPageEmpty() {
            return false;
        }

        /** A pull at the end of the list; this layout only pulls down, so it never calls it. */
        default void onLoadMore() {
        }
    }

    public PullToRefreshRelativeLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.WHITE);
        mHeader.setVisibility(GONE);
        // Added as the first child and kept hidden until a pull starts. onTouchEvent brings it to
        // the front so later children do not cover it.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerHeight));
    }

    public void setScrollView(View scrollView) {
        mTarget = scrollView;
    }

    public void setListView(AbsListView listView) {
        mTarget = listView;
    }

    public void setRefreshTexts(String release, String pull, String refreshing) {
        mReleaseText = release;
        mPullText = pull;
        mRefreshingText = refreshing;
    }

    /** 0 dark text (light page), 1 white text (over a coloured header). */
    public void setTextColorType(int type) {
        // Any type other than 1 gets the dark colour.
        mHeader.setTextColor(type == 1 ? Color.WHITE : 0xFF666666);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setIsCanPullToRefresh(boolean canPull) {
        mCanPull = canPull;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        if (mListener != null) {
            mListener.onRefreshEnd();
        }
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    private boolean atTop() {
        // A missing target counts as being at the top. Otherwise the target must be unable to
        // scroll further up, so a pull never competes with scrolling back.
        return mTarget == null || !mTarget.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mCanPull && !mRefreshing && atTop()
                && ev.getY() - mDownY > 10) {
            // Intercepting here cancels the child's gesture and sends this and the later events of
            // the gesture to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mHeader.setVisibility(VISIBLE);
                mHeader.bringToFront();
                // For example, with a 168 px trigger a 100 px pull shows the pull text and a 200
                // px pull shows the release text.
                mHeader.setText(dy > mTriggerHeight ? mReleaseText : mPullText);
                return true;
            case MotionEvent.ACTION_UP:
                if (dy > mTriggerHeight) {
                    // The flag is set before onRefresh runs, so a listener that calls
                    // onRefreshComplete at once still leaves it cleared.
                    mRefreshing = true;
                    mHeader.setText(mRefreshingText);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    mHeader.setVisibility(GONE);
                    if (mListener != null) {
                        mListener.onRefreshCanceled();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel during a running refresh leaves the header and its refreshing text
                // showing.
                if (!mRefreshing) {
                    mHeader.setVisibility(GONE);
                    if (mListener != null) {
                        mListener.onRefreshCanceled();
                    }
                }
                return true;
            default:
                // Returning true for every action, including the down, keeps the rest of the
                // gesture coming to this method.
                return true;
        }
    }
}
