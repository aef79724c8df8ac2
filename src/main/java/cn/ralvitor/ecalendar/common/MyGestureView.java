/*
 * The container decides in onInterceptTouchEvent whether a gesture becomes a drag, then moves its
 * first child in onTouchEvent and animates it back or out on release. The press state (mDownX,
 * mDownY, mFromEdge, mDragging) is reset at each ACTION_DOWN and shared by both methods. The
 * activity finishes only after the slide-out animation ends, with its exit animation turned off.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Swipe-back container for a page. A rightward drag that starts at the left edge moves the page
 * with the finger; let go past a third of the width and the page slides out and its activity
 * finishes, otherwise it slides back. The listener hears the drag start, the cancel and the
 * finish, so the page can pause work while it is being dragged.
 */
public class MyGestureView extends FrameLayout {

    public enum GestureStatus {
        VIEWSTARTSCROLL,
        VIEWSCROLLCANCEL,
        VIEWSCROLLFINISH
    }

    public interface OnGestureChangedListener {
        void onGestureChanged(GestureStatus status);
    }

    private static final int EDGE_DP = 30;
    private static final long ANIM_MILLIS = 200;
    private final int mTouchSlop;
    /**
     * 30 dp in pixels; e.g. density 3 gives a 90 px zone measured from the left side of this view.
     */
    private final int mEdgeSize;
    private OnGestureChangedListener mListener;
    private float mDownX;
    private float mDownY;
    private boolean mFromEdge;
    private boolean mDragging;

    public MyGestureView(Context context) {
        this(context, null);
    }

    public MyGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeSize = (int) (EDGE_DP * getResources().getDisplayMetrics().density);
    }

    public void setOnGestureChangedListener(OnGestureChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // A disabled view never starts a drag, since mFromEdge then stays false for the
                // whole gesture.
                mFromEdge = isEnabled() && mDownX <= mEdgeSize;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a mainly horizontal, rightward move from the edge takes over the touch.
                if (mFromEdge && dx > mTouchSlop && dx > Math.abs(dy) * 2) {
                    mDragging = true;
                    notifyStatus(GestureStatus.VIEWSTARTSCROLL);
                    // Returning true makes the framework send ACTION_CANCEL to the child and
                    // deliver the rest of the gesture to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a drag this view intercepted is handled here; other touches keep FrameLayout's
        // behaviour.
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        View content = getChildAt(0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    // Clamped at 0, so dragging back past the starting point never moves the page
                    // left.
                    content.setTranslationX(Math.max(0, event.getX() - mDownX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A cancel always slides back; e.g. on a 900 px wide view, a release 301 px right
                // of the press finishes and 300 px does not.
                boolean finish = event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getX() - mDownX > getWidth() / 3f;
                if (finish) {
                    slideOut(content);
                } else {
                    if (content != null) {
                        content.animate().translationX(0).setDuration(ANIM_MILLIS).start();
                    }
                    notifyStatus(GestureStatus.VIEWSCROLLCANCEL);
                }
                return true;
            default:
                return true;
        }
    }

    private void slideOut(View content) {
        // The listener hears the finish as the animation starts, not when the activity closes.
        notifyStatus(GestureStatus.VIEWSCROLLFINISH);
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                // When the view's context is not itself an Activity, the page slides out but
                // nothing is finished.
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        };
        if (content != null) {
            content.animate().translationX(getWidth()).setDuration(ANIM_MILLIS).withEndAction(finish).start();
        } else {
            finish.run();
        }
    }

    private void notifyStatus(GestureStatus status) {
        if (mListener != null) {
            mListener.onGestureChanged(status);
        }
    }
}
