package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.common.VerticalPagerView;

/**
 * Root of the calendar page. It holds the page's pull listener and pager; the page does not
 * stretch or refresh by pulling.
 */
public class PullToRefreshImageBg extends FrameLayout {
    private RefreshListener mListener;
    private VerticalPagerView mPagerView;
    private boolean mRefreshing;
    private boolean mScrollToEnd;

    /**
     * What the page's pull tells its host: its height and translation as it moves.
     */
    public interface RefreshListener {
        void a();

        void a(int h);

        void b(int h);

        void a(long time, float translationY, float slop);

        void b();

        void c(int h);

        void c();

        void d();
    }

    public PullToRefreshImageBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        mListener = listener;
    }

    public void setVerticalPagerView(VerticalPagerView pagerView) {
        mPagerView = pagerView;
    }

    public void setIsScrollToEnd(boolean isToEnd) {
        mScrollToEnd = isToEnd;
    }

    public void setRefreshing(int h, boolean refreshing, boolean animate) {
        mRefreshing = refreshing;
    }
}
