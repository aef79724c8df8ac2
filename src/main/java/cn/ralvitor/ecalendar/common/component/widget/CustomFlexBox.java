/*
 * Arranges its children in wrapping rows. refresh rebuilds the children from the adapter,
 * onMeasure walks them to find the total height, and onLayout walks them again to place each one.
 * Both passes use the same wrap rule: a view starts a new row only when the row already holds a
 * view and this view would run past the usable width. Each row is as tall as its tallest view.
 */
package cn.ralvitor.ecalendar.common.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the views of its adapter out in rows, left to right, starting a new row when the next
 * view does not fit.
 */
public class CustomFlexBox extends ViewGroup {
    /**
     * Null until setAdapter is called; refresh then leaves the box empty.
     */
    private Adapter mAdapter;

    /**
     * Gives the box its views.
     */
    public abstract static class Adapter {
        public abstract int getCount();

        public abstract View getView(int position, ViewGroup parent);
    }

    public CustomFlexBox(Context context) {
        super(context);
    }

    public CustomFlexBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        refresh();
    }

    /**
     * Takes the adapter's views again.
     */
    public void refresh() {
        // Clears the old children first, so the box always holds exactly the adapter's current
        // views.
        removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                addView(mAdapter.getView(i, this));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Usable width inside the padding; x counts from 0 within it.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a view that is wider than the box on a row of its own. Example:
            // maxWidth 300 and widths 120, 120, 120. The third view starts at x=240, and
            // 240+120=360 > 300, so it wraps to a new row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the sum of the rows plus the vertical padding. resolveSize then fits it to
        // the parent's height spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the box's own coordinates. Because x starts at the left padding, the
        // usable width is the same as in onMeasure.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
