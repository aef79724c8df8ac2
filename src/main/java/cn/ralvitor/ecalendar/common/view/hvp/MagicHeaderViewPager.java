/*
 * Builds a vertical stack of three children: a header container filled through addHeaderView, a
 * tabs container the subclass fills in initTabsLayout, and a ViewPager taking the remaining
 * height. The subclass registers its tab strip, and setPagerAdapter then binds that strip to the
 * pager. A HeaderScrollListener is told when the layout bounds change.
 */
package cn.ralvitor.ecalendar.common.view.hvp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.view.viewpagerindicator.TabPageIndicator;

/**
 * A header over a row of tabs over a ViewPager. Subclasses put their tabs into the tabs row in
 * initTabsLayout. The header offset is how far below the window top the tabs stop (the title
 * bar's height).
 */
public abstract class MagicHeaderViewPager extends LinearLayout {
    public interface HeaderScrollListener {
        void onHeaderScroll(int firstVisiblePosition, int scrollTop);

        void onHeaderScrollEnd(int firstVisiblePosition, int scrollTop);

        void onHeaderLayout();
    }

    private final LinearLayout mHeadView;
    private final ViewPager mViewPager;
    private View mTabsArea;
    private TabPageIndicator mTabStrip;
    private HeaderScrollListener mScrollListener;
    private int mHeaderOffset;

    public MagicHeaderViewPager(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mHeadView = new LinearLayout(context);
        mHeadView.setOrientation(VERTICAL);
        addView(mHeadView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout tabsDiv = new LinearLayout(context);
        tabsDiv.setOrientation(VERTICAL);
        addView(tabsDiv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs from the superclass constructor, so the subclass's own field initializers have not
        // run yet, and getViewPager still returns null inside it.
        initTabsLayout(tabsDiv);
        mViewPager = new ViewPager(context);
        // A fresh view id lets fragment-based pager adapters place their pages in this pager.
        mViewPager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager whatever height the header and tabs leave.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract void initTabsLayout(LinearLayout tabsDivLayout);

    public void setTabsArea(ViewGroup tabsArea) {
        mTabsArea = tabsArea;
    }

    public void setPagerSlidingTabStrip(TabPageIndicator tabStrip) {
        mTabStrip = tabStrip;
    }

    public TabPageIndicator getPagerSlidingTabStrip() {
        return mTabStrip;
    }

    public void setHeaderOffset(int offset) {
        mHeaderOffset = offset;
    }

    public void setOnHeaderScrollListener(HeaderScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * The strip is bound only if setPagerSlidingTabStrip was called before this.
     */
    public void setPagerAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        if (mTabStrip != null) {
            mTabStrip.setViewPager(mViewPager);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Adds rather than replaces, so each call registers another listener.
        mViewPager.addOnPageChangeListener(listener);
    }

    public void addHeaderView(View header) {
        mHeadView.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public View getHeadView() {
        return mHeadView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This class calls only onHeaderLayout, and only when the bounds changed.
        if (changed && mScrollListener != null) {
            mScrollListener.onHeaderLayout();
        }
    }
}
