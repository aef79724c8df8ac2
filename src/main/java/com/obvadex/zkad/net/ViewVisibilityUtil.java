/*
 * Answers visibility questions about a view in its window: whether any part of it is visible,
 * whether its top edge is unclipped, and whether it is clipped, hidden by an ancestor or
 * overlapped by a sibling after it along its parent chain.
 */
package com.obvadex.zkad.net;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.obvadex.zkad.core.log.LogMessage;

public class ViewVisibilityUtil {
    /**
     * The result is only the return value of getLocalVisibleRect, which is true when some part of
     * the view is visible. That call overwrites the screen-sized rectangle with the visible part
     * in the view's own coordinates.
     */
    public static boolean isViewOnScreen(Activity activity, View view) {
        Point p = new Point();
        //获取屏幕分辨率
        activity.getWindowManager().getDefaultDisplay().getSize(p);
        int screenWidth = p.x;
        int screenHeight = p.y;
        //屏幕所在矩形区域
        Rect mRect = new Rect(0, 0, screenWidth, screenHeight);
        //view在屏幕所在的x、y坐标
        int[] mLocation = new int[2];
        view.getLocationInWindow(mLocation);
        //view在屏幕可见区域Rect
        if (view.getLocalVisibleRect(mRect)) {
            System.out.println("---------控件在屏幕可见区域-----显现-----------------");
            return true;
        } else {
            System.out.println("---------控件已不在屏幕可见区域（已滑出屏幕）-----隐去-----------------");
            return false;
        }
    }

    public static boolean isViewTopVisible(View v) {
        Rect rect = new Rect();
        v.getLocalVisibleRect(rect); // 获取View可见区域的Rect
        ZkLog.log(true, LogMessage.build("top:").append(rect.top).toString());
        // In local coordinates, a top of 0 means no rows are clipped from the top; a view scrolled
        // partly out at the top reports a positive top.
        if (rect.top == 0) {
            return true; // View可见区域的top值为0代表View的顶部可见 getLocalVisibleRect() ：Local本地的
        }
        return false;
    }

    public static boolean isViewObscured(View obstructor) {
        Rect visibleRect = new Rect();

        // off screen
        boolean isVisible = obstructor.getGlobalVisibleRect(visibleRect);
        // The visible size comes from the edges of the global visible rect. A measured 100x50 view
        // that shows only 100x30 is not fully visible, so it counts as obscured.
        int viewHeight = visibleRect.bottom - visibleRect.top;
        int viewWidth = visibleRect.right - visibleRect.left;
        boolean isFullyVisible = viewHeight >= obstructor.getMeasuredHeight() &&
                viewWidth >= obstructor.getMeasuredWidth();

        if (!isVisible || !isFullyVisible) {
            return true;
        }

        // overlapped by view?
        View child = obstructor;
        // Walks up the hierarchy. At each level it checks the parent's visibility and then the
        // siblings that come after the current child.
        while (child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();

            // has parent hidden?
            if (parent.getVisibility() != View.VISIBLE) {
                return true;
            }

            // overlaps some views?
            for (int i = indexOfChild(child, parent) + 1; i < parent.getChildCount(); i++) {
                Rect obstructorRect = new Rect();
                obstructor.getGlobalVisibleRect(obstructorRect);

                View child2 = parent.getChildAt(i);
                Rect childRect = new Rect();
                child2.getGlobalVisibleRect(childRect);

                // Any intersection, however small, counts as obscured.
                if (Rect.intersects(obstructorRect, childRect)) {
                    return true;
                }
            }
            child = parent;
        }
        return false;
    }

    /**
     * 返回子View的下标，找不到时返回子View数量
     */
    public static int indexOfChild(View v, ViewGroup parent) {
        // Matches by reference. Returning getChildCount() for a view that is not found lets
        // callers start a loop there that skips every child.
        for (int i = 0; i < parent.getChildCount(); i++)
            if (parent.getChildAt(i) == v)
                return i;

        return parent.getChildCount();
    }
}
