/*
 * Lets the user drag one child, moveView, vertically between a collapsed position and an expanded
 * position at top margin 0 by rewriting its topMargin. Until setMoveView is called, the state is
 * idle, the layout never intercepts, and onTouchEvent defers to RelativeLayout. Once it is set,
 * onInterceptTouchEvent takes vertical drags toward the other state, and onTouchEvent makes the
 * child follow the finger. On release, settleAfterTouch animates the child to one end or back,
 * according to the snap distance.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.UiUtils;

import android.animation.ValueAnimator;

public class AstroRelativeLayout extends RelativeLayout {
    private float      downX;
    private float      downY;
    /**
     * collapsedMargin is the screen height minus the status bar and 46dp, computed once at
     * construction, so later changes to the screen height are not picked up.
     */
    private int        collapsedMargin;
    private int        expandedMargin;
    /**
     * A release switches state only when the child has moved more than this distance from its
     * resting margin.
     */
    private int        snapDistance;
    private View       moveView;
    private LayoutParams moveParams;
    private ValueAnimator  animator;
    private final int  STATE_IDLE = 0;
    private final int  STATE_COLLAPSED = 1;
    private final int  STATE_EXPANDED = 2;
    private int        state = STATE_IDLE;
    private boolean    startedInHeader = false;

    public AstroRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMetrics();
    }

    public AstroRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMetrics();
    }

    private void initMetrics() {
        collapsedMargin = AppConstants.screenHeight - UiUtils.getStatusBarHeight(getContext()) - UiUtils.dip2px(getContext(), 46);
        expandedMargin = 0;
        snapDistance = UiUtils.dip2px(getContext(), 30);
    }

    /**
     * Must be called before dragging works: it places the child at the collapsed margin and leaves
     * the idle state. The child's layout params must be RelativeLayout.LayoutParams, or the cast
     * throws.
     */
    public void setMoveView(View moveView) {
        this.moveView = moveView;
        moveParams = (LayoutParams) moveView.getLayoutParams();
        moveParams.topMargin = collapsedMargin;
        moveView.setLayoutParams(moveParams);
        state = STATE_COLLAPSED;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean handle = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // touches starting in the top strip are left to the children
                if (downY >= 0 && downY <= UiUtils.dip2px(getContext(), 36)) {
                    startedInHeader = true;
                } else {
                    startedInHeader = false;
                }
                // Not intercepting the down lets the children receive the gesture; later moves can
                // still be taken from them.
                handle = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (startedInHeader) {
                    handle = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Moves that are more horizontal than vertical are never intercepted.
                if (Math.abs(x - downX) > Math.abs(y - downY)) {
                    handle = false;
                } else {
                    if (startedInHeader) {
                        handle = false;
                        break;
                    }
                    // While collapsed, a downward drag is left to the children; while expanded, an
                    // upward drag is. Idle never intercepts.
                    if (state == STATE_COLLAPSED) {
                        if (y > downY) {
                            handle = false;
                        }
                    } else if (state == STATE_EXPANDED){
                        if (y < downY) {
                            handle = false;
                        }
                    }
                }
              break;
           default:
               break;
       }

        return state == STATE_IDLE ? false : handle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_IDLE) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();

        boolean handle = true;
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                settleAfterTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point: with collapsedMargin 1700, a 200px
                // upward drag gives topMargin 1500, while a drag the other way clamps at the
                // resting margin.
                float moveY = event.getY() - downY;
                if (state == STATE_COLLAPSED) {
                    if (moveY <= 0) {
                        moveParams.topMargin = (int) (collapsedMargin + moveY);
                    } else {
                        moveParams.topMargin = collapsedMargin;
                    }
                } else if (state == STATE_EXPANDED) {
                    if (moveY >= 0) {
                        moveParams.topMargin = (int) (expandedMargin + moveY);
                    } else {
                        moveParams.topMargin = expandedMargin;
                    }
                }
                moveView.setLayoutParams(moveParams);
                break;
        }

        return state == STATE_IDLE ? false : handle;
    }

    private void settleAfterTouch() {
        if (state == STATE_COLLAPSED) {
            // For example, ending at 1500 from 1700 gives 200; if snapDistance is 90px, that
            // exceeds it, so the child animates to 0 and the state becomes expanded at once,
            // before the animation ends.
            if (collapsedMargin - moveParams.topMargin > snapDistance) {
                animateTopMargin(moveParams.topMargin, expandedMargin);
                state = STATE_EXPANDED;
            } else {
                animateTopMargin(moveParams.topMargin, collapsedMargin);
            }
        } else if (state == STATE_EXPANDED) {
            if (moveParams.topMargin - expandedMargin > snapDistance) {
                animateTopMargin(moveParams.topMargin, collapsedMargin);
                state = STATE_COLLAPSED;
            } else {
                animateTopMargin(moveParams.topMargin, expandedMargin);
            }
        }
    }

    private void animateTopMargin(int start, int end) {
        // One animator is created lazily and reused; setIntValues replaces its range on each call,
        // and every frame writes the animated value into topMargin.
        if (animator == null) {
            animator = new ValueAnimator();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (Integer) animation.getAnimatedValue();

                    moveParams.topMargin = h;
                    moveView.setLayoutParams(moveParams);
                }
            });
            animator.setDuration(300L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        animator.setIntValues(start, end);
        animator.start();
    }

}
