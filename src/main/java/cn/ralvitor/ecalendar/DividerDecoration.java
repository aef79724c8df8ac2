/*
 * Draws a drawable divider after every visible RecyclerView child except the one at adapter
 * position 0, and reserves space for it through item offsets. Vertical lists get horizontal lines
 * below each item, and horizontal lists get vertical lines to the right. The thickness in both
 * cases is the drawable's intrinsic height. Every item, the first included, gets the offset, so
 * the gap after the first item is reserved but left blank.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Replaced in the constructor by the drawable's intrinsic height and used as the thickness in
     * both orientations.
     */
    private int dividerSize = 1;
    private int orientation;
    private Drawable divider;
    private Paint dividerPaint;

    /**
     * Orientation is checked before the drawable is loaded, so an invalid value throws before any
     * resource lookup.
     */
    public DividerDecoration(Context context, int orientation, int res) {
        setOrientation(orientation);
        divider = ContextCompat.getDrawable(context, res);
        dividerSize = divider.getIntrinsicHeight();
    }

    /**
     * RecyclerView 方向（水平/垂直）
     *
     * @param orientation
     */
    public void setOrientation(int orientation) {
        // Only the LinearLayout constants are accepted; any other int throws
        // IllegalArgumentException.
        if (orientation == LinearLayout.HORIZONTAL || orientation == LinearLayout.VERTICAL) {
            this.orientation = orientation;
        } else {
            throw new IllegalArgumentException("invalid orientation");
        }
    }

    // ============================= Draw ===============================================//
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // A vertical list stacks items top to bottom, so its separators are horizontal lines.
        if (orientation == LinearLayout.VERTICAL) {
            drawHorizontalDivider(c, parent);
        } else {
            drawVerticalDivider(c, parent);
        }
    }

    /**
     * The support library's default three-argument onDraw calls the two-argument version, which is
     * how the drawing above is reached.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    /**
     * Each line spans the padded width and starts at the child's bottom plus its bottom margin.
     * Example: bottom 200, margin 8, size 2 gives a line from 208 to 210.
     */
    public void drawHorizontalDivider(Canvas canvas, RecyclerView parent) {
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // Position 0 is skipped, so the first item gets no line below it.
            if (parent.getChildAdapterPosition(view) == 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int dividerTop = view.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + dividerSize;
            if (divider != null) {
                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
            }
        }

    }

    /**
     * The mirror of the horizontal case: the line starts at the child's right edge plus its right
     * margin and spans the padded height.
     */
    public void drawVerticalDivider(Canvas canvas, RecyclerView parent) {
        int dividerTop = parent.getPaddingTop();
        int dividerBottom = parent.getHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(view) == 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int dividerLeft = view.getRight() + params.rightMargin;
            int dividerRight = dividerLeft + dividerSize;
            if (divider != null) {
                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
            }
        }
    }

    // ======================================== Padding =================================== //
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The result of super is overwritten, and the gap sits only on the bottom or right side,
        // matching where the lines are drawn.
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }
}
