/*
 * Runs a tabbed video screen: a pager of VideoPlayFragment pages under a MagicIndicator tab strip,
 * or an empty layout that retries when tapped. On the first view creation it binds views, pads the
 * top bar for the status bar and reads the launching intent to choose which presenter call loads
 * tabs. The presenter answers through showVideoTabs or showEmptyTabs. currentFragment tracks the
 * selected page, so visibility changes and page switches pause, resume, select or unselect the
 * right player. The inflated root view is kept and reused when the fragment's view is recreated.
 */
package cn.ralvitor.ecalendar.module.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.video.VideoTabBean;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.common.component.widget.WeViewPager;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.common.text.DisplayUtils;
import cn.ralvitor.ecalendar.module.video.VideoCacheManager;
import cn.ralvitor.ecalendar.module.video.presenter.VideoTabPresenter;
import cn.ralvitor.ecalendar.module.video.view.VideoTabView;
import cn.ralvitor.ecalendar.module.video.component.adapter.VideoPagerAdapter;
import cn.ralvitor.ecalendar.module.video.component.adapter.VideoTabAdapter;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class VideoTabFragment extends BaseMvpFragment<VideoTabPresenter, VideoTabView> implements VideoTabView {
    @BindView(R.id.video_viewpager)
    WeViewPager mVideoViewpager;
    @BindView(R.id.video_tab_indicator)
    MagicIndicator mVideoTabIndicator;
    @BindView(R.id.video_top_layout)
    LinearLayout mVideoTopLayout;
    @BindView(R.id.video_close_txt)
    ETIconButtonTextView mVideoCloseTxt;
    @BindView(R.id.video_empty_layout)
    RelativeLayout mVideoEmptyLayout;
    /**
     * Cached so that later onCreateView calls return the same hierarchy; binding, padding and
     * intent handling run only on the first inflation.
     */
    private View rootView;
    private VideoPagerAdapter pagerAdapter;
    /**
     * The page treated as playing. It is null until tabs arrive, set to page 0 in showVideoTabs,
     * and replaced on every page change.
     */
    private VideoPlayFragment currentFragment;

    public static VideoTabFragment newInstance() {
        return new VideoTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_tab, container, false);
            ButterKnife.bind(this, rootView);
            adjustTopLayoutPadding();
            // Must follow ButterKnife.bind, because applyIntentSource changes mVideoCloseTxt's
            // visibility and calls the presenter at once.
            applyIntentSource();
        } else {
            // On reuse the cached view may still hang under its old parent. A view can have only
            // one parent, so returning it while attached would make the fragment framework's
            // addView throw.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Visibility changes go to the presenter rather than straight to the pages.
        mPresenter.handleFragmentHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared video cache on every view teardown, even though rootView itself is
        // kept for the next onCreateView.
        VideoCacheManager.getInstance().release();
    }

    @Override
    public void onFragmentShown() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Every page learns its parent is visible first, then only the selected page resumes, so
        // offscreen pages stay paused.
        if (pagerAdapter != null && pagerAdapter.hasFragments()) {
            for (VideoPlayFragment playFragment : pagerAdapter.getFragments()) {
                if (playFragment != null) {
                    playFragment.setParentVisible(true);
                }
            }
        }
        if (currentFragment != null) {
            currentFragment.onResume();
        }
    }

    @Override
    public void onFragmentHidden() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (pagerAdapter != null && pagerAdapter.hasFragments()) {
            for (VideoPlayFragment playFragment : pagerAdapter.getFragments()) {
                playFragment.setParentVisible(false);
            }
        }
        // Only the selected page is paused; the others are only flagged as having a hidden parent.
        if (currentFragment != null) {
            currentFragment.onPause();
        }
    }

    @Override
    public void showEmptyTabs() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        mVideoEmptyLayout.setVisibility(View.VISIBLE);
        mVideoViewpager.setVisibility(View.GONE);
        mVideoTabIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showVideoTabs(List<VideoTabBean> data) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Empty or null data leaves the current views untouched; the empty layout is shown only by
        // showEmptyTabs.
        if (data == null || data.isEmpty()) {
            return;
        }
        mVideoEmptyLayout.setVisibility(View.GONE);
        mVideoViewpager.setVisibility(View.VISIBLE);
        // The tab strip appears only when there is a choice: one tab gives GONE, two or more give
        // VISIBLE.
        mVideoTabIndicator.setVisibility(data.size() > 1 ? View.VISIBLE : View.GONE);
        VideoTabAdapter mTabAdapter = new VideoTabAdapter(getActivity(), data, mVideoViewpager);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(mTabAdapter);
        mVideoTabIndicator.setNavigator(commonNavigator);
        // The child fragment manager nests the play pages inside this fragment's own lifecycle.
        pagerAdapter = new VideoPagerAdapter(getChildFragmentManager());
        ViewPagerHelper.bind(mVideoTabIndicator, mVideoViewpager);
        for (int i = 0; i < data.size(); i++) {
            pagerAdapter.addFragment(VideoPlayFragment.newInstance(data.get(i).id, i));
        }
        // With the limit equal to the tab count, every page's fragment is kept alive instead of
        // being destroyed when it scrolls out of range.
        mVideoViewpager.setOffscreenPageLimit(data.size());
        mVideoViewpager.setAdapter(pagerAdapter);
        // The pager starts on index 0 without firing a page change, so the first page is set as
        // current here by hand.
        currentFragment = pagerAdapter.getFragment(0);
    }

    @Override
    protected Class<VideoTabPresenter> getPresenterClass() {
        return VideoTabPresenter.class;
    }

    @Override
    protected Class<VideoTabView> getViewClass() {
        return VideoTabView.class;
    }

    @OnClick(R.id.video_empty_layout)
    public void onVideoEmptyClick() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        mVideoEmptyLayout.setVisibility(View.GONE);
        mVideoViewpager.setVisibility(View.VISIBLE);
        // Switches to the pager view at once, then asks the presenter to load the tabs again.
        mVideoTabIndicator.setVisibility(View.VISIBLE);
        mPresenter.refreshVideoTab();
    }

    @OnPageChange(R.id.video_viewpager)
    public void onVideoTabChanged(int position) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (pagerAdapter != null && pagerAdapter.hasFragments()) {
            final List<VideoPlayFragment> fragments = pagerAdapter.getFragments();
            for (VideoPlayFragment playFragment : fragments) {
                playFragment.onTabChanged(position);
            }
            if (currentFragment != null) {
                currentFragment.onPageUnselected();
            }
            currentFragment = pagerAdapter.getFragment(position);
            currentFragment.onPageSelected();
        }
    }

    @OnClick(R.id.video_close_txt)
    public void onVideoCloseClick() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // The close button hands off to the activity's back handling instead of closing the
        // fragment itself.
        getActivity().onBackPressed();
    }

    /**
     * Stops and releases only the player on page 0. It does nothing before any tabs exist.
     */
    public void releaseFirstVideo(){
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (pagerAdapter != null && pagerAdapter.hasFragments()) {
            final VideoPlayFragment playFragment = pagerAdapter.getFragment(0);
            playFragment.release();
        }
    }

    private void adjustTopLayoutPadding() {
        if (getActivity() == null) {
            return;
        }
        // The status bar height is added as top padding only when immersive layout is supported,
        // so the top bar is not drawn under the status bar.
        if (StatusBarHelper.isImmersiveSupported()) {
            mVideoTopLayout.setPadding(0, DisplayUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
    }

    private void applyIntentSource() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        // With no intent nothing is loaded and the close button keeps its layout default.
        if (intent != null) {
            // 272 is the default source, 264 opens the collected videos
            final int videoFrom = intent.getIntExtra("video_from", 272);
            if (videoFrom == 272) {
                mVideoCloseTxt.setVisibility(View.GONE);
                mPresenter.refreshVideoTab();
            } else if (videoFrom == 264) {
                mVideoCloseTxt.setVisibility(View.VISIBLE);
                mPresenter.handleCollectVideoTab();
            } else {
                mVideoCloseTxt.setVisibility(View.VISIBLE);
                mPresenter.checkVideoTab();
            }
        }
    }
}
