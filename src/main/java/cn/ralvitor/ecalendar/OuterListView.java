/*
 * List that acts as a nested-scrolling parent, with a footer that onSizeChanged makes as tall as
 * the list. Until the footer reaches its resting place (top 46 dp below the status bar), vertical
 * nested scrolls and flings from descendants move this list instead. After that, the descendant
 * scrolls unless the current gesture already moved the outer list. dispatchTouchEvent tracks each
 * gesture from ACTION_DOWN and tells an InnerScrollListener whether the inner view may scroll. On
 * newer releases scrolling uses public AbsListView APIs; older ones reach hidden AbsListView
 * members by reflection.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import cn.ralvitor.ecalendar.common.ETBaseListView;
import cn.ralvitor.ecalendar.manager.UiUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OuterListView extends ETBaseListView implements NestedScrollingParent {
    private NestedScrollingParentHelper nestedScrollHelper;
    private Context context;
    /**
     * True from API 21, where AbsListView supports nested scrolling and fling(int) natively. Below
     * that the reflective paths are used.
     */
    private boolean useNativeScroll = false;
    /**
     * When false, onInterceptTouchEvent never intercepts and all touches go to children.
     */
    private boolean canScroll = true;
    /**
     * The last view passed to addFooterView. Only this footer is tracked for the visibility test
     * and resizing.
     */
    private View footerView;
    private int downX;
    private int downY;
    /**
     * Per-gesture flags, reset on ACTION_DOWN. scrollDisallowed lets the inner-scroll veto fire
     * once per gesture. nestedScrolled records that this gesture has moved the outer list through
     * onNestedPreScroll.
     */
    private boolean scrollDisallowed = false;
    private boolean nestedScrolled = false;
    private InnerScrollListener innerScrollListener;
    public OuterListView(Context context) {
        super(context);
        init(context);
    }


    public OuterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OuterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        nestedScrollHelper = new NestedScrollingParentHelper(this);
        useNativeScroll = android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH;
    }


    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
        footerView = v;
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        footerView = v;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        super.setOnScrollListener(l);
    }

    public void setInnerViewScrollListener(InnerScrollListener l){
        innerScrollListener = l;
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isFooterVisible = isFooterVisible();
        // With the footer at rest or scrolling disabled, touches go to children. Before API 21 the
        // list also stays out of the way while a vertical nested scroll is active.
        if(canScroll && !isFooterVisible){
            if(useNativeScroll){
                return super.onInterceptTouchEvent(ev);
            }else {
                return ((getNestedScrollAxes() & SCROLL_AXIS_VERTICAL) != 0)?false:super.onInterceptTouchEvent(ev);
            }
        }else{
            return false;
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts any nested scroll with a vertical component, so horizontal-only scrolls stay
        // with the child.
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        nestedScrollHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Horizontal movement is never consumed. Until the footer is at rest, every dy is consumed
        // and applied to this list. After that, dy is still fully consumed and dropped if this
        // gesture already scrolled the outer list, so the child only starts scrolling on a fresh
        // gesture.
        consumed[0] = 0;
        if(isFooterVisible()){
            if(nestedScrolled){
                consumed[1] = dy;
            }else{
                consumed[1] = 0;
            }
        }else {
            nestedScrolled = true;
            consumed[1] = dy;
            scrollOuterBy(dy);
        }
    }


    /**
     * True only when the footer is the last visible item and its top on screen equals 46 dp plus
     * the status-bar height. For example, at density 2 with a 48 px bar that is 92 + 48 = 140 px.
     * Any other offset, or no footer, gives false.
     */
    public boolean isFooterVisible(){
        boolean isVisible = true;
        if(footerView != null){
            int lastVisiblePosition = getLastVisiblePosition();
            // getCount includes headers and footers, so the last index belongs to the most
            // recently added footer.
            int itemCount = getCount() - 1;
            if(lastVisiblePosition == itemCount){
                int []locationOnScreen = new int[2];
                footerView.getLocationOnScreen(locationOnScreen);
                if(locationOnScreen[1] == UiUtils.dipToPx(context, 46) + UiUtils.getStatusBarHeight(context)){
                    return isVisible;
                }
            }
        }
        return false;
    }



    @Override
    protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh != h) {
            System.out.println("jdoe xx "+oldh + "  "+h);
            if (footerView != null) {
                AbsListView.LayoutParams p = (AbsListView.LayoutParams) footerView.getLayoutParams();
                // Makes the footer as tall as the list itself whenever the list's height changes.
                p.height = h;
            }
        }
    }

    /**
     * Returns the footer's top relative to this list, not in screen coordinates, when the footer
     * is the last visible item; otherwise -1.
     */
    public int getLastItemLocationOnScreen(){
        int lastVisiblePosition = getLastVisiblePosition();
        int itemCount = getCount() - 1;
        if(footerView != null && lastVisiblePosition == itemCount){
            return footerView.getTop();
        }
        return -1;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Leftover child scroll is ignored once the footer is at rest. Otherwise it scrolls this
        // list, with the sign flipped for trackMotionScroll on older releases.
        if(isFooterVisible())
            return;
        if(useNativeScroll){
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }else{
            scrollByReflection(-dyUnconsumed, -dyUnconsumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Mirrors onNestedPreScroll. At rest, the fling is swallowed only if this gesture moved
        // the outer list. Otherwise the list flings itself with the vertical velocity and claims
        // the fling.
        if(isFooterVisible()){
            if(nestedScrolled){
                return true;
            }else{
                return false;
            }
        }
        flingList((int)velocityY);
        return true;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Reached only for flings not claimed in onNestedPreFling. Before API 21 they are never
        // consumed here.
        return useNativeScroll?super.onNestedFling(target, velocityX, velocityY, consumed):false;
    }

    @Override
    public void onStopNestedScroll(View child) {
        nestedScrollHelper.onStopNestedScroll(child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN starts a new gesture: the flags are reset and the inner view may
                // scroll again.
                nestedScrolled = false;
                downX = (int)ev.getX();
                downY = (int)ev.getY();
                scrollDisallowed = false;
                if(innerScrollListener != null){
                    innerScrollListener.setCanScroll(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, a down at (100, 200) and a move to (110, 260) give |dx| 10 < |dy|
                // 60. During a vertical nested scroll that tells the inner view to stop scrolling,
                // once per gesture.
                int scrollX = (int)ev.getX() - downX;
                int scrollY = (int)ev.getY() - downY;
                scrollX = Math.abs(scrollX);
                scrollY = Math.abs(scrollY);
                if(!scrollDisallowed && scrollY > scrollX && (getNestedScrollAxes() & SCROLL_AXIS_VERTICAL) != 0){
                    if(innerScrollListener != null) {
                        innerScrollListener.setCanScroll(false);
                    }
                    scrollDisallowed = true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void flingList(int velocity){
        // fling(int) exists from API 21. Older releases start AbsListView's fling runnable
        // directly.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
            fling(velocity);
        }else {
            flingByReflection(velocity);
        }
    }

    public void scrollOuterBy(int dy){
        // scrollListBy exists from API 19. Before that, trackMotionScroll is called with both
        // deltas negated, the same arguments scrollListBy passes to it.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            scrollListBy(dy);
        }else{
            scrollByReflection(-dy, -dy);
        }
    }

    /**
     * Looks up AbsListView's hidden trackMotionScroll by name. If the lookup or call fails, the
     * stack trace is printed and the list does not move.
     */
    private void scrollByReflection(int dy, int trackMotionScrollParamSecond){
        try {
            Method method = AbsListView.class.getDeclaredMethod("trackMotionScroll", new Class[]{int.class, int.class});
            method.setAccessible(true);
            method.invoke(this, dy, trackMotionScrollParamSecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void flingByReflection(int velocity){
        // A tiny smooth scroll first makes AbsListView create its lazily built mFlingRunnable, so
        // the field read below is not null.
        smoothScrollBy(2, 10);
        try {
            Field fieldFlingRunnable = AbsListView.class.getDeclaredField("mFlingRunnable");
            fieldFlingRunnable.setAccessible(true);
            Object mFlingRunnable = fieldFlingRunnable.get(this);
            Method method = fieldFlingRunnable.getType().getDeclaredMethod("start", new Class[]{int.class});
            method.setAccessible(true);
            method.invoke(mFlingRunnable, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
