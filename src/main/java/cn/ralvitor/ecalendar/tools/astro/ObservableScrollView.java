/*
 * Passes each scroll position change of a plain ScrollView on to one registered listener. Only
 * onScrollChanged is called from here; the other listener methods have empty default bodies, so
 * implementers override only what they use.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scrolling to a listener.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollViewListener mListener;

    public interface ScrollViewListener {
        void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);

        default void onScrollEnd(boolean isLastScroll, int dt) {
        }

        default void onPageStateChanged(boolean toTop, int currentPage) {
        }

        default void onPageReset() {
        }

        default void onScrollStateChanged(boolean scrollStateStart, int scrollState) {
        }
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The super call keeps normal ScrollView behaviour. The listener then gets this view with
        // the new and previous offsets, e.g. y=120 and oldy=80 after scrolling down 40 pixels.
        // With no listener set, scrolling works unchanged.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mListener != null) {
            mListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
