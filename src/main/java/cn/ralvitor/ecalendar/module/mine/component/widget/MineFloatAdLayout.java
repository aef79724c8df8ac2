/*
 * Hosts a draggable floating ad view and turns each touch on it into either a tap or a drag. A
 * short, nearly stationary touch calls refreshAd on the ad view. Any other release snaps the view
 * horizontally to the nearer side edge with a ValueAnimator. The touch listener keeps state across
 * events: the down event and time saved on ACTION_DOWN are read on ACTION_UP, and the last raw
 * coordinates are updated on every move to compute incremental offsets.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.manager.UiUtils;

public class MineFloatAdLayout extends RelativeLayout {

    private MineFloatAdView dragView;
    /**
     * Stays 0, so dip2px converts 0 and the view snaps flush to the edges. Any positive value lets
     * it hang that many pixels past either side.
     */
    private int edgeOffset = 0;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Copies are taken with MotionEvent.obtain because the event handed to the listener is
     * recycled by the system after the callback.
     */
    private MotionEvent downEvent;
    private MotionEvent upEvent;
    private long touchDownTime;

    public MineFloatAdLayout(Context context) {
        this(context, null);
    }

    public MineFloatAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineFloatAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must contain a MineFloatAdView with id mine_float_ad_view. If it
        // does not, dragView is null, and the exception raised in initTouchListener is caught and
        // logged, leaving the view untouchable.
        inflate(context, R.layout.layout_mine_drag_layout, this);
        dragView = (MineFloatAdView) findViewById(R.id.mine_float_ad_view);
        edgeOffset = UiUtils.dip2px(context, (float) edgeOffset);
        initTouchListener();
    }

    public MineFloatAdView getDragView() {
        return dragView;
    }

    private void initTouchListener() {
        try {
            // Returning true for every event keeps this listener receiving the move and up events
            // that follow a down.
            dragView.setOnTouchListener((view, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downEvent = MotionEvent.obtain(event);
                        touchDownTime = System.currentTimeMillis();
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upEvent = MotionEvent.obtain(event);
                        // A tap is shorter than 100 ms and moves under 50 raw pixels on both axes.
                        // For example, a down at (200,300) and an up at (230,310) 80 ms later
                        // refreshes the ad; the same path over 150 ms snaps instead.
                        if (System.currentTimeMillis() - touchDownTime < 100 && Math.abs(upEvent.getRawX() - downEvent.getRawX()) < 50 && Math.abs(upEvent.getRawY() - downEvent.getRawY()) < 50) {//响应点击
                            dragView.refreshAd();
                        } else {//响应拖动
                            int targetX;
                            int duration;
                            // mid is the left position at which the view would be centred; a view
                            // whose left is below it goes to the left edge.
                            int mid = (getWidth() - dragView.getWidth()) / 2;
                            if (dragView.getLeft() < mid) {
                                targetX = -edgeOffset;
                                // Duration grows with distance, up to 200 ms from the centre. For
                                // example, with a parent 1000 px wide, a view 200 px wide and
                                // edgeOffset 0, mid is 400, and a left of 100 gives 200*100/400 =
                                // 50 ms to slide to x 0.
                                duration = 200 * (dragView.getLeft() + edgeOffset) / (mid + edgeOffset);
                                animateView(dragView, dragView.getLeft(), targetX, duration);
                            } else {
                                targetX = getWidth() - dragView.getWidth() + edgeOffset;
                                // Same example on the right: left 600 and right 800 give
                                // 200*(1000-800)/400 = 100 ms to reach targetX 800.
                                duration = 200 * (getWidth() + edgeOffset - dragView.getRight()) / (mid + edgeOffset);
                                animateView(dragView, dragView.getLeft(), targetX, duration);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int top, bottom, left, right;
                        top = dragView.getTop();
                        left = dragView.getLeft();
                        bottom = dragView.getBottom();
                        right = dragView.getRight();

                        int dx = (int) (event.getRawX() - lastTouchX);
                        int dy = (int) (event.getRawY() - lastTouchY);
                        // Clamping is applied to the current rectangle before the delta is added,
                        // so one move can carry the view past an edge; the next move pulls it back
                        // within bounds.
                        if (top < 0) {
                            top = 0;
                            bottom = dragView.getHeight();
                        }
                        int height = getHeight();
                        int width = getWidth();
                        if (bottom > height) {
                            bottom = height;
                            top = height - dragView.getHeight();
                        }
                        if (left < -edgeOffset) {
                            left = -edgeOffset;
                            right = dragView.getWidth() - edgeOffset;
                        }
                        if (right > width + edgeOffset) {
                            right = width + edgeOffset;
                            left = width - dragView.getWidth() + edgeOffset;
                        }
                        // layout() repositions the view without touching its layout params, so a
                        // later layout pass of this parent can return it to the position those
                        // params give.
                        dragView.layout(left + dx, top + dy, right + dx, bottom + dy);
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();
                        break;
                }
                return true;
            });
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Each animation frame re-lays out the view at the new left, keeping its top, bottom and
     * width.
     */
    private void animateView(final View view, final int fromX, final int toX, int duration) {
        try {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(fromX, toX);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currX = (Integer) animation.getAnimatedValue();
                    view.layout(currX, view.getTop(), currX + view.getWidth(), view.getBottom());
                }
            });
            // Clamped because setDuration rejects negative values. A negative duration occurs when
            // the view starts past the left edge; for example, a left of -20 with mid 400 gives
            // -10, so the view jumps at once.
            valueAnimator.setDuration(Math.max(duration,0));
            valueAnimator.start();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
