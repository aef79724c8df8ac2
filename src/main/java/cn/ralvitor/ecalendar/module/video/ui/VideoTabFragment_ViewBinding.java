/*
 * Connects the views of VideoTabFragment's layout to its fields and routes their events: page
 * selection goes to onVideoTabChanged, and clicks on the close text and the empty layout go to
 * their handlers. The constructor looks up each required view and casts it, keeping the views that
 * carry listeners so unbind can detach them. unbind nulls the fragment's fields and removes those
 * listeners, and it may run only once per binding.
 */
package cn.ralvitor.ecalendar.module.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.widget.WeViewPager;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoTabFragment_ViewBinding implements Unbinder {
    private VideoTabFragment target;
    /**
     * Holds the view pager, not the layout root; unbind uses it to remove the page listener.
     */
    private View rootView;
    private ViewPager.OnPageChangeListener pageListener;
    private View closeView;
    private View emptyView;

    @UiThread
    public VideoTabFragment_ViewBinding(VideoTabFragment fragment, View source) {
        this.target = fragment;
        // Fails with the description string in its message if the layout lacks this id.
        View rect = Utils.findRequiredView(source, R.id.video_viewpager, "field 'mVideoViewpager' and method 'onVideoTabChanged'");
        fragment.mVideoViewpager = Utils.castView(rect, R.id.video_viewpager, "field 'mVideoViewpager'", WeViewPager.class);
        this.rootView = rect;
        // Only onPageSelected is forwarded. Scroll and scroll-state callbacks do nothing, so a
        // drag that settles back on the same page leaves currentFragment unchanged.
        this.pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int position) {
                fragment.onVideoTabChanged(position);
            }
        };
        ((ViewPager) rect).addOnPageChangeListener(this.pageListener);
        fragment.mVideoTabIndicator = Utils.findRequiredViewAsType(source, R.id.video_tab_indicator, "field 'mVideoTabIndicator'", MagicIndicator.class);
        fragment.mVideoTopLayout = Utils.findRequiredViewAsType(source, R.id.video_top_layout, "field 'mVideoTopLayout'", LinearLayout.class);
        View rect2 = Utils.findRequiredView(source, R.id.video_close_txt, "field 'mVideoCloseTxt' and method 'onVideoCloseClick'");
        fragment.mVideoCloseTxt = Utils.castView(rect2, R.id.video_close_txt, "field 'mVideoCloseTxt'", ETIconButtonTextView.class);
        this.closeView = rect2;
        // The debouncing listener ignores rapid repeated clicks, so a double tap calls
        // onBackPressed only once.
        rect2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                fragment.onVideoCloseClick();
            }
        });
        View rect3 = Utils.findRequiredView(source, R.id.video_empty_layout, "field 'mVideoEmptyLayout' and method 'onVideoEmptyClick'");
        fragment.mVideoEmptyLayout = Utils.castView(rect3, R.id.video_empty_layout, "field 'mVideoEmptyLayout'", RelativeLayout.class);
        this.emptyView = rect3;
        rect3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                fragment.onVideoEmptyClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoTabFragment fragment = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        fragment.mVideoViewpager = null;
        fragment.mVideoTabIndicator = null;
        fragment.mVideoTopLayout = null;
        fragment.mVideoCloseTxt = null;
        fragment.mVideoEmptyLayout = null;
        ((ViewPager) this.rootView).removeOnPageChangeListener(this.pageListener);
        this.pageListener = null;
        this.rootView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.emptyView.setOnClickListener(null);
        this.emptyView = null;
    }
}
