/*
 * Shows one TextView per page of a ViewPager, titled from the adapter, in a horizontal row.
 * setViewPager hooks a page listener and builds the tabs, and notifyDataSetChanged must run again
 * whenever the adapter's pages change. A tap first tells the listener whether that tab was already
 * current, then switches the pager, whose page change runs updateSelection to enlarge and bold the
 * current title. The text colour is read only when tabs are built, while the text sizes are read
 * whenever the selection is redrawn.
 */
package cn.ralvitor.ecalendar.view.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The titles of a ViewPager's pages in a row; a tap shows that page, and the page shown has the
 * larger, bold title.
 */
public class TabPageIndicator extends LinearLayout {
    public interface OnTabReselectedListener {
        void onTabReselected(int position);

        void onTabSelected(int position);
    }

    private ViewPager mViewPager;
    private OnTabReselectedListener mListener;
    private boolean mAverage;
    private boolean mIndicatorSelfAdaption;
    private int mTextColor = 0xff333333;
    private int mBackgroundColor;
    /**
     * Sizes are in sp and both default to 16, so until setSelectTextSize changes one, the current
     * tab differs only by its bold weight.
     */
    private float mTextSize = 16;
    private float mSelectTextSize = 16;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Whether the tabs share the width equally. */
    public void setIsAverageView(boolean average) {
        mAverage = average;
    }

    /** Whether the selected tab's mark is as wide as its title. */
    public void setIndicatorWidthSelfAdaption(boolean selfAdaption) {
        mIndicatorSelfAdaption = selfAdaption;
    }

    /** The titles' colour and the row's background. */
    public void setTabColors(int textColor, int backgroundColor) {
        mTextColor = textColor;
        mBackgroundColor = backgroundColor;
        // The row's background changes at once, but the text colour reaches only tabs built
        // afterwards.
        setBackgroundColor(backgroundColor);
    }

    public void setTextSize(float sp) {
        mTextSize = sp;
    }

    public void setSelectTextSize(float sp) {
        mSelectTextSize = sp;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        mListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Both swipes and taps reach updateSelection through this listener.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's titles. */
    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so with no pager or no adapter the row is left empty.
        removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(mTextColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // This check runs before setCurrentItem, so it still sees the page that
                        // was shown before the tap.
                        if (mViewPager.getCurrentItem() == position) {
                            mListener.onTabReselected(position);
                        } else {
                            mListener.onTabSelected(position);
                        }
                    }
                    // Selecting the page already shown fires no onPageSelected, so the highlight
                    // stays as it was.
                    mViewPager.setCurrentItem(position);
                }
            });
            // Weight 1 with zero width splits the row equally among the tabs; otherwise each tab
            // is as wide as its title.
            LayoutParams lp = mAverage ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
        }
        // Highlights the page the pager already shows, because no page change fires for it.
        updateSelection(mViewPager.getCurrentItem());
    }

    private void updateSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // Example: with 16 and 18 sp set and page 2 current, tab 2 gets 18 sp and bold, and
            // every other tab 16 sp and regular.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? mSelectTextSize : mTextSize);
            tab.getPaint().setFakeBoldText(i == position);
            tab.invalidate();
        }
    }
}
