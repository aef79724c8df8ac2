/*
 * Draws a full-screen guide overlay that darkens the screen and cuts clear holes over an anchor
 * view and an optional target view. It also places guide item views around the anchor, plays their
 * animations one after another, and hides itself on touch. The constructor adds the item views and
 * a back view and allocates a screen-sized off-screen bitmap. onLayout reads the anchor's window
 * position into anchorRect, positions every item, and on the first pass records clickable items
 * and animated steps and then starts the animation chain. onDraw paints the shadow into the
 * bitmap, erases the highlight shapes with a CLEAR paint and copies the result to the screen.
 * onTouchEvent decides from anchorRect, backRect, targetRect and the clickable views whether a
 * touch hides the overlay and whether it is consumed.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.text.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideLayout extends FrameLayout {

    /**
     * Off-screen buffer for the mask; the canvas field draws into it, and onDraw copies it to the
     * real canvas at 0,0.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint transparentPaint;
    private Paint clearPaint;
    /**
     * Anchor bounds in window coordinates, recomputed on every layout; used both as the highlight
     * hole and as a touch region.
     */
    private RectF anchorRect;
    /**
     * Window bounds of backView, filled in onLayout; onTouchEvent hides the overlay on any touch
     * inside it.
     */
    private RectF backRect;
    private View backView;
    private View anchorView;
    private View targetView;
    private HighlightShape shape;
    /**
     * Scratch array reused by every getLocationInWindow call in onLayout, so anchorRect and
     * backRect must be filled right after each call.
     */
    private int[] location;
    private List<GuideItem> items;
    private RectF targetRect;
    private int cornerRadius = 0;
    /**
     * Animated items in list order, filled once on the first layout pass; currentStepIndex points
     * at the step that plays next.
     */
    private ArrayList<GuideStep> guideSteps = new ArrayList<>();
    int currentStepIndex = 0;
    /**
     * Items flagged clickable, collected on the first layout pass; touches on their views count
     * like touches on the holes.
     */
    private ArrayList clickableItems = new ArrayList();
    /**
     * When true, a touch on a hole or a clickable item hides the overlay and returns false, so the
     * touch is not consumed here.
     */
    private boolean passTouchThrough = false;
    /**
     * When true, any ACTION_UP hides the overlay before the region checks in onTouchEvent run.
     */
    private boolean touchDismiss = false;

    /**
     * anchorView may be null, but then onLayout returns at once, so no item is positioned and no
     * animation starts.
     */
    public GuideLayout(@NonNull Context context, List<GuideItem> items, View anchorView, boolean passTouchThrough) {
        super(context);
        // FrameLayout skips onDraw by default; without this call the mask would never be painted.
        setWillNotDraw(false);
        this.items = items;
        this.passTouchThrough = passTouchThrough;
        this.anchorView = anchorView;
        anchorRect = new RectF();
        backRect = new RectF();
        location = new int[2];

        backView = LayoutInflater.from(context).inflate(R.layout.layout_guide_back, null, false);
        // Item views are added in list order; onLayout positions each item's own view.
        // backView is added last, so it sits on top.
        for (int i = 0; i < items.size(); i++) {
            GuideItem item = items.get(i);
            if (item.view != null) {
                addView(item.view);
            }
        }
        addView(backView);


        // The bitmap matches the screen size, not this view's size, because the holes are drawn at
        // window coordinates.
        bitmap = Bitmap.createBitmap(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context), Bitmap.Config.ARGB_8888);
        // 建立相对应的bitmap的
        canvas = new Canvas(bitmap);

        transparentPaint = new Paint();
        transparentPaint.setColor(getResources().getColor(android.R.color.transparent));
        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        clearPaint = new Paint();
        clearPaint.setColor(0xFFFFFFFF);
        // With CLEAR the colour is ignored and every pixel under a shape becomes fully
        // transparent, which punches the holes in the shadow; anti-aliasing smooths their edges.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * The shape must be set before the first draw, because onDraw switches on it and a switch on a
     * null enum throws NullPointerException.
     */
    public void setType(HighlightShape shape) {
        this.shape = shape;
        invalidate();
    }

    public void setConner(int conner) {
        this.cornerRadius = conner;
        invalidate();
    }

    /**
     * Adds a second hole with the same corner radius. Its position is read once here and not
     * refreshed in onLayout, so the target must already be laid out; e.g. at window (100,200) with
     * size 50x40 the rect is 100,200,150,240.
     */
    public void setTargetView2(View targetView) {
        this.targetView = targetView;
        targetRect = new RectF();
        int location[] = new int[2];
        targetView.getLocationInWindow(location);

        targetRect.left = location[0];
        targetRect.top = location[1];
        targetRect.right = location[0] + targetView.getMeasuredWidth();
        targetRect.bottom = location[1] + targetView.getMeasuredHeight();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }

    /**
     * Detaches the bitmap from the drawing canvas and drops the reference so the screen-sized
     * buffer can be reclaimed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            this.clearFocus();
            canvas.setBitmap(null);
            bitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the full size offered by the parent, then measures each child against that size so
     * measured sizes are ready for onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view == null) continue;
            measureChild(view, MeasureSpec.AT_MOST + width, MeasureSpec.AT_MOST + height);
        }

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Without an anchor nothing is placed, the step and clickable lists stay empty and no
        // animation starts.
        if (anchorView == null) return;
        anchorView.getLocationInWindow(location);

        anchorRect.left = location[0];
        anchorRect.top = location[1];
        anchorRect.right = location[0] + anchorView.getMeasuredWidth();
        anchorRect.bottom = location[1] + anchorView.getMeasuredHeight();

        // True until either list has entries, so later layout passes do not add duplicates or
        // restart the chain; if no item is clickable or animated, every pass counts as first, but
        // playNextStep then has no step to run.
        boolean firstPass = guideSteps.isEmpty() && clickableItems.isEmpty();
        for (int i = 0; i < items.size(); i++) {
            GuideItem item = items.get(i);
            if (item.clickable && firstPass) {
                clickableItems.add(item);
            }
            if (item.view == null) {
                continue;
            }
            View view = item.view;
            float l = 0;
            float t = 0;

            float width = anchorRect.right - anchorRect.left;
            // Example with anchor left 300, top 40, width 100 and a view of 80x60: LEFT gives
            // 220,40; TOP gives 310,-20; RIGHT gives 400,40; BOTTOM gives 310 and the anchor's
            // bottom. The halved view width uses integer division.
            switch (item.direction) {
                case LEFT:
                    l = anchorRect.left - view.getMeasuredWidth();
                    t = anchorRect.top;
                    break;
                case TOP:
                    l = anchorRect.left + width / 2 - view.getMeasuredWidth() / 2;
                    t = anchorRect.top - view.getMeasuredHeight();
                    break;
                case RIGHT:
                    l = anchorRect.right;
                    t = anchorRect.top;
                    break;
                case BOTTOM:
                    l = (anchorRect.left + width / 2) - view.getMeasuredWidth() / 2;
                    t = anchorRect.bottom;
                    break;
            }

            // Left and top margins move the view right and down, while right and bottom margins
            // move it left and up; e.g. a right margin of 58 shifts a LEFT item 58 px further from
            // the anchor.
            l = l + item.marginLeft - item.marginRight;
            t = t + item.marginTop - item.marginBottom;
            // 设置布局的位置
            view.layout((int) l, (int) t, (int) (l + view.getMeasuredWidth()), (int) (t + view.getMeasuredHeight()));

            // Each animated item becomes one step, in list order, on the first pass only.
            if (item.animation != null && firstPass) {
                GuideStep step = new GuideStep();
                step.setView(item.view);
                step.setAnimation(item.animation);
                guideSteps.add(step);
            }
        }
        // backView is pinned at x 0, one common_len_64px dimension down from the top, at its
        // measured size.
        backView.layout(0, getResources().getDimensionPixelSize(R.dimen.common_len_64px), backView.getMeasuredWidth(), getResources().getDimensionPixelSize(R.dimen.common_len_64px) + backView.getMeasuredHeight());

        backView.getLocationInWindow(location);

        backRect.left = location[0];
        backRect.top = location[1];
        backRect.right = location[0] + backView.getMeasuredWidth();
        backRect.bottom = location[1] + backView.getMeasuredHeight();

        // Starts the chain once; each step starts the next when its animation ends.
        if (firstPass) {
            playNextStep();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (anchorRect == null) return;
        // 清除数据
        bitmap.eraseColor(Color.TRANSPARENT);
        // After the buffer is reset to transparent, the shadow colour fills it whole, and the
        // holes are cleared out afterwards.
        this.canvas.drawColor(getResources().getColor(R.color.shadow));
        // The target hole is cut regardless of the chosen shape, and before the anchor hole.
        if (targetRect != null) this.canvas.drawRoundRect(targetRect, cornerRadius, cornerRadius, clearPaint);
        switch (shape) {
            case RECTF:
                this.canvas.drawRoundRect(anchorRect, 0, 0, clearPaint);
                break;
            case ROUND:
                // The circle's radius is half the anchor height and it sits flush with the
                // anchor's right and bottom edges; e.g. anchor 300..400 x 40..100 gives r 30,
                // centre 370,70, so a wide anchor's left part stays shaded.
                float r = (anchorRect.bottom - anchorRect.top) / 2;
                float cx = anchorRect.right - r;
                float cy = anchorRect.bottom - r;
                this.canvas.drawCircle(cx, cy, r, clearPaint);
                break;
            case ROUNDRECTF:
                this.canvas.drawRoundRect(anchorRect, cornerRadius, cornerRadius, clearPaint);
                break;
        }
        // The mask is shown once it is painted.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public enum HighlightShape {
        ROUND,
        RECTF,
        ROUNDRECTF,
    }

    /**
     * Plays the step at currentStepIndex and attaches a listener whose end callback advances the
     * index and calls this again; once the index passes the last step nothing happens.
     */
    private synchronized void playNextStep() {
        if (currentStepIndex < guideSteps.size()) {
            GuideStep step = guideSteps.get(currentStepIndex);
            Animation animation = step.getAnimation();
            step.getView().startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    currentStepIndex++;
                    playNextStep();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void setTouchDisMiss(boolean t) {
        this.touchDismiss = t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDismiss && event.getAction() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
            return true;
        }

        float x = event.getX();
        float y = event.getY();
        if (isInsideRect(x, y, backRect)) {
            setVisibility(GONE);
            return true;
        } else if ((isInsideRect(x, y, anchorRect)
                || isInsideRect(x, y, targetRect)
                || isTouchOnClickable(x, y))
                && passTouchThrough) {
            setVisibility(GONE);
            return false;
        }
        return true;
    }

    /**
     * Builds each clickable view's rect from its layout bounds inside this layout, and reports
     * true if any one contains the point; scanning continues after a hit.
     */
    private boolean isTouchOnClickable(float x, float y) {
        boolean t = false;
        for (int i = 0; i < clickableItems.size(); i++) {
            GuideItem item = (GuideItem) clickableItems.get(i);
            View view = item.view;
            RectF rectF = new RectF();
            rectF.left = view.getLeft();
            rectF.top = view.getTop();
            rectF.right = view.getRight();
            rectF.bottom = view.getBottom();
            if (isInsideRect(x, y, rectF)) {
                t = true;
            }
        }
        return t;
    }

    /**
     * Edges are excluded; a null rect, such as targetRect before setTargetView2 is called, never
     * matches.
     */
    private boolean isInsideRect(float x, float y, RectF rectF) {
        if (rectF == null) return false;
        return x > rectF.left && x < rectF.right && y > rectF.top && y < rectF.bottom;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; returns 0 when the resource id
     * is not found.
     */
    int getStatusBarHight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            result = getContext().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Hiding the overlay, as onTouchEvent does, stops the animation on every step view so nothing
     * keeps running while it is gone.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (visibility == GONE) {
            for (int i = 0; i < guideSteps.size(); i++) {
                guideSteps.get(i).getView().clearAnimation();
                guideSteps.get(i).getAnimation().cancel();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }
}
