package cn.ralvitor.ecalendar.remind;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lock layer that is slid up to unlock. An upward drag scrolls the content with the finger;
 * releasing past a quarter of the height finishes the slide and unlocks, otherwise the content
 * springs back. By default a drag may start anywhere; with
 * setDisallowInterceptTouchEvent(false) only drags that start in the bottom band set by
 * setDisAllowInterceptTouchEventArea are taken from the children.
 */
public class UnLockView extends FrameLayout {
    private UnLockListener listener;
    private boolean interceptAnywhere = true;
    private int bottomArea;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean tracking;
    private boolean dragging;
    private ValueAnimator animator;

    /**
     * Unlock-gesture callbacks, all empty by default: onScroll(scrollY) while the content moves,
     * onUnlock() then onClose() when the slide completes, onScrollReset() after it springs back.
     */
    public static abstract class UnLockListener {
        public void onUnlock() {
        }

        public void onClose() {
        }

        public void onScroll(int scrollY) {
        }

        public void onScrollReset() {
        }
    }

    public UnLockView(Context context) {
        this(context, null);
    }

    public UnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollOnListener(UnLockListener listener) {
        this.listener = listener;
    }

    public void setDisallowInterceptTouchEvent(boolean interceptAnywhere) {
        this.interceptAnywhere = interceptAnywhere;
    }

    public void setDisAllowInterceptTouchEventArea(int bottomArea) {
        this.bottomArea = bottomArea;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                tracking = animator == null && (interceptAnywhere || downY >= getHeight() - bottomArea);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    float dy = downY - ev.getY();
                    if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                        dragging = true;
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch.
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    moveTo((int) Math.max(0, downY - event.getY()));
                }
                return tracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    release();
                }
                tracking = false;
                dragging = false;
                return true;
            default:
                return tracking;
        }
    }

    private void moveTo(int y) {
        scrollTo(0, y);
        if (listener != null) {
            listener.onScroll(y);
        }
    }

    private void release() {
        final boolean unlock = getScrollY() > getHeight() / 4;
        animator = ValueAnimator.ofInt(getScrollY(), unlock ? getHeight() : 0);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (listener != null) {
                    if (unlock) {
                        listener.onUnlock();
                        listener.onClose();
                    } else {
                        listener.onScrollReset();
                    }
                }
            }
        });
        animator.start();
    }
}
