/*
 * A list view that stretches an image when the user drags past the top, then restores it on
 * release and, if the stretch went far enough, calls the listener set by setOnRefreshListener.
 * overScrollBy grows the image height and arms stretchTriggered. On up or cancel, onTouchEvent
 * animates the image back and disarms the flag, firing onRefresh only on up. setParallaxImageView
 * records the image's current height as the base, so it should run after the image is laid out.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.ETBaseListView;
import cn.ralvitor.ecalendar.manager.UiUtils;

public class MyListView extends ETBaseListView {
    /**
     * The stretch distance above the base height past which a release counts as a refresh,
     * converted once through UiUtils.dip2px from 40.
     */
    private int stretchThreshold = UiUtils.dip2px(ApplicationManager.appContext, 40.0F);
    private int parallaxBaseHeight;
    private int parallaxMaxHeight;
    private ImageView parallaxImageView;
    private boolean stretchTriggered = false;
    private OnRefreshListener refreshListener;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParallaxImageView(ImageView parallaxImageView) {
        if (parallaxImageView != null) {
            this.parallaxImageView = parallaxImageView;
            // getHeight returns 0 before layout, which would make the base 0.
            this.parallaxBaseHeight = parallaxImageView.getHeight();
            if (parallaxImageView.getDrawable() != null) {
                this.parallaxMaxHeight = parallaxImageView.getDrawable().getIntrinsicHeight();
            } else {
                // With no drawable the cap is the base plus twice the threshold, e.g. 300 + 2 × 80
                // = 460 when the threshold comes to 80 px.
                this.parallaxMaxHeight = parallaxBaseHeight + 2 * stretchThreshold;
            }
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (isTouchEvent && deltaY < 0 && parallaxImageView != null && parallaxImageView.getVisibility() == VISIBLE) {
            // Each move adds a third of the drag, truncated: height 300 and deltaY -31 give
            // (int)(300 + 10.33) = 310, and the result is capped at parallaxMaxHeight.
            int scale = (int) (parallaxImageView.getHeight() + Math.abs((float) deltaY / 3));
            if (scale > parallaxMaxHeight) {
                scale = parallaxMaxHeight;
            }
            // Once set, the flag stays armed until the touch ends, even if later moves stop
            // growing the image.
            if (scale - parallaxBaseHeight > stretchThreshold) {//触发刷新
                stretchTriggered = true;
            }
            ViewGroup.LayoutParams lp = parallaxImageView.getLayoutParams();
            lp.height = scale;
            parallaxImageView.requestLayout();
        }
        // Always delegates, so the list's own overscroll still applies alongside the stretch.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (parallaxImageView != null) {
                    ParallaxRestoreAnimation anim = new ParallaxRestoreAnimation(parallaxImageView, parallaxBaseHeight);
                    if(parallaxImageView.getVisibility() == VISIBLE) {
                        parallaxImageView.startAnimation(anim);
                    }
                }
                if(stretchTriggered){
                    stretchTriggered = false;
                    // Cancel resets the flag without refreshing; only a real up fires onRefresh.
                    if(refreshListener != null && event.getAction() == MotionEvent.ACTION_UP){
                        refreshListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 拉伸后松开，触发下拉刷新事件
     */
    public interface OnRefreshListener{
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener lr){
        this.refreshListener = lr;
    }
}
