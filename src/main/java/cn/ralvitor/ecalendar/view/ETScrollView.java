/*
 * Lets a screen follow the scroll position of a ScrollView: onScrollChanged first runs the normal
 * ScrollView handling, then passes the same four values to the one listener set, if any.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each time it scrolls.
 */
public class ETScrollView extends ScrollView {
    private ScrollViewListener mListener;

    public interface ScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    public ETScrollView(Context context) {
        super(context);
    }

    public ETScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scrolling behaves as in a plain ScrollView.
        if (mListener != null) {
            mListener.onScrollChanged(x, y, oldx, oldy);
        }
    }
}
