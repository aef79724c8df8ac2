/*
 * Pager of remote pictures that can turn to the next page on a timer and reports page changes to
 * an IndicatorListener. setADContent installs an adapter that makes one Glide-loaded ImageView per
 * page. setADLongTime starts a Runnable on the main looper that steps one page on and reposts
 * itself. The attach and detach callbacks restart and stop that loop. When an outer pager is set,
 * each touch-down asks it not to intercept, so horizontal drags stay with the banner.
 */
package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;

/**
 * A banner of pictures that turns to the next one every few seconds and tells its listener the
 * page it shows.
 */
public class ETBannerView extends ViewPager {
    /**
     * Receives only the page index from ViewPager's callbacks; the scroll offsets are dropped.
     */
    public interface IndicatorListener {
        void onPageScrolled(int position);

        void onPageSelected(int position);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String[] mUrls = new String[0];
    /**
     * Delay between turns in milliseconds; it stays 5000 until setADLongTime replaces it.
     */
    private long mLongTime = 5000;
    private IndicatorListener mListener;
    private ViewPager mOuterPager;
    /**
     * Only setADLongTime sets this; it lets onAttachedToWindow resume the loop after the view
     * comes back to a window.
     */
    private boolean mAutoTurn = false;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 pictures no page turns, but the loop keeps rescheduling. With 3
            // pictures, page 2 wraps to (2+1)%3 = 0.
            if (mUrls.length > 1) {
                setCurrentItem((getCurrentItem() + 1) % mUrls.length);
            }
            mHandler.postDelayed(this, mLongTime);
        }
    };

    public ETBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (mListener != null) mListener.onPageScrolled(position);
            }

            @Override
            public void onPageSelected(int position) {
                if (mListener != null) mListener.onPageSelected(position);
            }
        });
    }

    public void setIndicatorListener(IndicatorListener listener) {
        mListener = listener;
    }

    public void setADContent(String[] urls) {
        mUrls = urls;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the field each time it is called, so the count follows whatever array
                // mUrls holds.
                return mUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each call creates a fresh ImageView and returns the view itself as the page key.
                // That is why isViewFromObject compares by identity and destroyItem removes the
                // object as a View.
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(mUrls[position]).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * The outer scroller and pager the banner sits in; the banner keeps its own horizontal drags.
     */
    public void setParentScrollView(ViewPager pager, View scrollView) {
        mOuterPager = pager;
        requestDisallowInterceptTouchEvent(true);
    }

    public void setParentListView(ViewPager pager, ListView listView) {
        mOuterPager = pager;
        requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ViewGroup clears the disallow flag at each new gesture's down, so the flag is set again
        // on every ACTION_DOWN, before super dispatches the event.
        if (mOuterPager != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mOuterPager.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setADLongTime(long time) {
        mLongTime = time;
        mAutoTurn = true;
        // Removing the pending callback first keeps repeated calls from running two loops at once.
        mHandler.removeCallbacks(mNext);
        mHandler.postDelayed(mNext, mLongTime);
    }

    public int getmCurrentScreen() {
        return getCurrentItem();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoTurn) {
            mHandler.removeCallbacks(mNext);
            mHandler.postDelayed(mNext, mLongTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so no pending callback fires for a view that is no longer in a window.
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
