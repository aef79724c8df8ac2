/*
 * Builds its own single child: a vertical LinearLayout holding a FrameLayout header container
 * (zoom view at the back, header view over it) followed by the content view, each replaceable
 * through its setter. While the page is scrolled to the top, onTouchEvent turns a downward drag
 * into extra header height at half the finger distance, and on release or cancel springBack
 * animates the height back to the resting value. onScrollChanged shifts the zoom view by half the
 * scroll offset when parallax is on, then forwards the values to the listener. The resting height
 * comes from setHeaderLayoutParams or, failing that, from the container's measured height at the
 * first pull.
 */
package cn.ralvitor.ecalendar.view.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A ScrollView whose top header grows while the user pulls down at the top of the page and
 * springs back on release. The page is a header (zoom view with an optional header view over it)
 * followed by the content view.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Same callback under the name some screens implement.
     */
    public interface OnScrollViewChangedListener extends OnScrollChangedListener {
    }

    private final LinearLayout mRootContainer;
    private final FrameLayout mHeaderContainer;
    private View mZoomView;
    private View mHeaderView;
    private View mContentView;
    private boolean mParallax = true;
    private OnScrollChangedListener mScrollListener;

    private int mHeaderHeight;
    private float mDownY;
    private boolean mZooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No edge glow is drawn, so pulling past the top shows only as the growing header.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        mRootContainer = new LinearLayout(context);
        mRootContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mRootContainer.addView(mHeaderContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The root container is the one child a ScrollView allows, so the header and content
        // setters add their views to it instead of to this view.
        addView(mRootContainer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setZoomView(View zoomView) {
        if (mZoomView != null) {
            mHeaderContainer.removeView(mZoomView);
        }
        mZoomView = zoomView;
        if (zoomView != null) {
            if (zoomView.getLayoutParams() == null) {
                zoomView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Index 0 puts the zoom view behind any header view already in the container, because
            // later children are drawn on top.
            mHeaderContainer.addView(zoomView, 0);
        }
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        mHeaderView = headerView;
        if (headerView != null) {
            // Added without an index, so it lands after the zoom view and is drawn over it.
            mHeaderContainer.addView(headerView);
        }
    }

    public void setScrollContentView(View contentView) {
        if (mContentView != null) {
            mRootContainer.removeView(mContentView);
        }
        mContentView = contentView;
        if (contentView != null) {
            mRootContainer.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Sets the resting size of the header; the zoom grows its height from there.
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        mHeaderContainer.setLayoutParams(params);
        // A WRAP_CONTENT or MATCH_PARENT height is negative here, so the first pull falls back to
        // the container's measured height.
        mHeaderHeight = params.height;
    }

    /**
     * With parallax on, the zoom view scrolls at half speed while the page scrolls up.
     */
    public void setParallax(boolean parallax) {
        mParallax = parallax;
    }

    public void setScrollViewListener(OnScrollChangedListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mParallax && mZoomView != null) {
            // Example: with the page scrolled 300 px, the zoom view moves down 150 px and so
            // appears to scroll up at half speed.
            mZoomView.setTranslationY(t / 2f);
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A press that starts on a child reaches onTouchEvent without its ACTION_DOWN.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Zoom is considered only at the very top of the page; anywhere else the move
                // scrolls normally.
                if (mZoomView != null && getScrollY() == 0) {
                    if (mHeaderHeight <= 0) {
                        mHeaderHeight = mHeaderContainer.getHeight();
                    }
                    // The pull is half the finger distance from the reference point: a 120 px drag
                    // adds 60 px to the header.
                    float pulled = (ev.getY() - mDownY) / 2f;
                    if (pulled > 0 && mHeaderHeight > 0) {
                        mZooming = true;
                        setHeaderHeight(mHeaderHeight + (int) pulled);
                        // Consuming the move keeps ScrollView from scrolling while the header
                        // grows.
                        return true;
                    }
                }
                // The finger went back above its start, or the page left the top, so the header
                // snaps to its resting height at once, without animation.
                if (mZooming) {
                    mZooming = false;
                    setHeaderHeight(mHeaderHeight);
                }
                // While not zooming, the reference point follows the finger, so a later pull is
                // measured from where the movement turns downward.
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    // The release is not passed on to ScrollView, so it starts no fling of its
                    // own.
                    springBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // Setting the layout params requests a new layout, so the header resizes at once and the
        // content below moves with it.
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    private void springBack() {
        // Animates over 200 ms from the current height, however far the pull reached, down to the
        // resting height.
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
