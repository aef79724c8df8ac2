/*
 * Shows a two-column, pull-to-refresh grid of videos and plays one of them, muted, inside the
 * grid. A VideoListPresenter loads pages and reports back through the VideoCollectView callbacks,
 * while the refresh widget asks for new pages through onRefresh and onLoadMore. One VideoPlayView
 * is shared by all items: playFirstVisibleVideo picks the first fully visible video holder,
 * startVideoPlay attaches the player to it once prepared, and releasePlayer detaches and stops it.
 * VideoEventManager callbacks keep the grid in step with the detail screen for the "headline" page
 * type.
 */
package cn.ralvitor.ecalendar.module.video.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bus.event.VideoRefreshEvent;
import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.component.widget.EmptyStateListener;
import cn.ralvitor.ecalendar.module.video.VideoCacheManager;
import cn.ralvitor.ecalendar.module.video.presenter.VideoListPresenter;
import cn.ralvitor.ecalendar.module.video.view.VideoCollectView;
import cn.ralvitor.ecalendar.module.video.component.adapter.VideoListAdapter;
import cn.ralvitor.ecalendar.module.video.component.event.VideoEventManager;
import cn.ralvitor.ecalendar.module.video.component.widget.VideoPlayView;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import video.movieous.droid.player.core.video.a.a_2;

/**
 * A single instance serves as the presenter's view, the refresh widget's listener, the adapter's
 * click callback and a VideoEventManager listener, so every callback here runs against the same
 * adapter and player state.
 */
public class VideoListFragment extends BaseMvpFragment<VideoListPresenter, VideoCollectView> implements
        WeRefreshRecyclerView.ErrorRefreshListener, EmptyStateListener, VideoCollectView,
        VideoListAdapter.OnItemClickCallback, VideoEventManager.VideoEventListener,
        OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.video_list_view)
    WeRefreshRecyclerView mRefreshRecyclerView;
    /**
     * Inner list taken from mRefreshRecyclerView in initViews; it stays null until initData has
     * run, which is what checkItemCount and scrollToTop test for.
     */
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private VideoListAdapter adapter;
    private VideoPlayView videoPlayView;
    /**
     * Holder that currently owns the shared player; onPrepared compares its adapter position with
     * currentPosition before attaching.
     */
    private VideoListAdapter.VideoListHolder currentHolder;
    /**
     * Adapter position of the item that owns the player, or -1 when none does; startVideoPlay
     * ignores a request for the same position, so releasePlayer resets this to allow replaying.
     */
    private int currentPosition = -1;
    /**
     * Kept across view recreation so the same hierarchy and ButterKnife bindings are reused.
     */
    private View rootView;
    /**
     * True until the first onResume, which skips the padding adjustment that later resumes
     * schedule.
     */
    private boolean firstResume = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // On reuse the cached view may still belong to its old container and must be detached,
        // because a view that already has a parent cannot be added to another one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
            ButterKnife.bind(this, rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    protected Class<VideoListPresenter> getPresenterClass() {
        return VideoListPresenter.class;
    }

    @Override
    protected Class<VideoCollectView> getViewClass() {
        return VideoCollectView.class;
    }

    @Override
    public void onDestroyView() {
        // Runs while the fragment is still added, so releasePlayer's isAdded check passes and the
        // player is detached before the views are torn down.
        releasePlayer();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initViews; without it the singleton manager would keep
        // delivering events to a destroyed fragment.
        VideoEventManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (isAdded()) {
            // The second flag is true for a fresh first page and false when appending, as
            // onLoadMore shows; the first flag is true only when no cached list exists or after an
            // error retry.
            mPresenter.requestVideoList(false, true);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (isAdded()) {
            mPresenter.requestVideoList(false, false);
        }
    }

    @Override
    public void onFragmentShown() {
        if (isAdded()) {
            mRefreshRecyclerView.finishRefresh();
        }
    }

    @Override
    public void onFragmentHidden() {
        if (isAdded()) {
            mRefreshRecyclerView.finishLoadMore();
        }
    }

    @Override
    public void showEmptyView() {
        if (isAdded()) {
            // Ends the load-more animation and marks the widget as having no further data, so it
            // stops asking for more pages.
            mRefreshRecyclerView.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showVideoList(List<VideoBean> videoList) {
        if (isAdded()) {
            mRefreshRecyclerView.showContentView();
            // The player is released before the data is replaced because currentPosition and
            // currentHolder refer to the old list.
            releasePlayer();
            adapter.setData(videoList);
            EventBus.getDefault().post(new VideoRefreshEvent());
            int delayTime = 1000;
            // Autoplay waits 1000 ms after the new data is set, and the lambda rereads
            // autoPlayEnabled when it runs, so a change made during the delay is respected.
            postDelayed(() -> {
                if (!VideoCacheManager.getInstance().autoPlayEnabled) {
                    return;
                }
                playFirstVisibleVideo();
            }, delayTime);
        }
    }

    @Override
    public void appendVideoList(List<VideoBean> videoList) {
        if (isAdded()) {
            adapter.addData(videoList);
        }
    }

    @Override
    public void showRetryView() {
        if (isAdded()) {
            mRefreshRecyclerView.setEmptyView(getString(R.string.noData));
        }
    }

    @Override
    public void hideLoading() {
        if (isAdded()) {
            mRefreshRecyclerView.showErrorView();
        }
    }

    @Override
    public void showVideoCount(int count) {
        if (isAdded()) {
            // The count is used as an adapter position: only that single item is redrawn.
            adapter.notifyItemChanged(count);
        }
    }

    @Override
    public void showCollectEmpty() {
        if (isAdded()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorRefresh() {
        if (isAdded()) {
            mRefreshRecyclerView.showContentView();
            mPresenter.requestVideoList(true, true);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!isAdded()) {
            return;
        }
        // Rejects positions that no longer fit the adapter, e.g. a click on position 5 arriving
        // after the list shrank to 3 items.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }

        // Items whose action_type is "post" open the detail screen; items whose gdt_sdk is
        // "kuaima" instead report a click through their attached ad data, and any other item does
        // nothing.
        if (StringUtils.equals(adapter.getData().get(position).action_type, "post")) {
            try {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                List<VideoBean> videoList = adapter.getData();
                // The whole current list is handed to VideoCacheManager under key "1" so the
                // detail screen can page through the same items, starting at video_position;
                // setDetailOpened runs only if startActivity did not throw.
                VideoCacheManager.getInstance().setVideoList("1", videoList);
                intent.putExtra("video_position", position);
                intent.putExtra("video_type", "headline");
                intent.putExtra("video_from", 261);
                startActivity(intent);
                VideoCacheManager.getInstance().setDetailOpened(true);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            // The click statistic sits outside the launch try block, so it is logged even when
            // opening the detail screen failed.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pos", "feed");
            } catch (Exception e) {
                e.printStackTrace();
            }
            StatisticsUtil.logEvent("click", adapter.getData().get(position).item_id, 60, 0, "",
                    jsonObject.toString());
        } else if (StringUtils.equals(adapter.getData().get(position).gdt_sdk, "kuaima")) {
            VideoBean videoBean = adapter.getData().get(position);
            if (videoBean != null && videoBean.mETKuaiMaAdData != null) {
                videoBean.mETKuaiMaAdData.reportClick(false);
            }
        }
    }

    @Override
    public void onVideoListAppended(int pageFrom, String pageType, List<VideoBean> videoList, int currentPage) {
        if (!isAdded()) {
            return;
        }
        // Only events tagged "headline", the video_type this fragment sends to
        // VideoDetailActivity, apply to this list; all others are ignored.
        if (!StringUtils.equals("headline", pageType)) {
            return;
        }
        Logger.debug("Video list append change, video from is [" + pageFrom + " video type is [" + pageType + "]");
        // Items loaded elsewhere are appended here and the presenter's current page is set to
        // match, so paging stays consistent with the appended data.
        adapter.addData(videoList);
        this.mPresenter.setCurrentPage(currentPage);

        int adjustTime = 300;
        // Padding is recomputed 300 ms later rather than immediately, after the appended items
        // have had time to lay out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustRecyclerPadding();
            }
        }, adjustTime);
    }

    @Override
    public void onVideoPositionChanged(int pageFrom, String pageType, int position) {
        if (!isAdded()) {
            return;
        }
        if (!StringUtils.equals("headline", pageType)) {
            return;
        }
        Logger.debug("Video position change, video from is [" + pageFrom + " video type is [" + pageType + "]");
        // Every loaded item's hot comment list is cleared before jumping to the position reported
        // by the event.
        if (adapter.getData() != null && !adapter.getData().isEmpty()) {
            Iterator<VideoBean> iterator = adapter.getData().iterator();
            while (iterator.hasNext()) {
                VideoBean next = iterator.next();
                next.mHotCommentList = null;
            }
        }
        // scrollToPosition brings the item on screen; scrollToPositionWithOffset with offset 0
        // then aligns its top with the list's top edge.
        layoutManager.scrollToPosition(position);
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onVideoPraiseChanged(int pageFrom, String pageType, int position, int status, long praiseCount) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        Logger.debug("Video praise change, video from is [" + pageFrom + " video type is [" + pageType + "]");
        if (!StringUtils.equals("headline", pageType)) {
            return;
        }
        // The position indexes adapter.getData(), the same list the detail screen was given, so
        // the presenter updates the matching item.
        this.mPresenter.handleVideoPraise(position, status, adapter.getData(), praiseCount);
    }

    @Override
    public void onVideoCommentChanged(int pageFrom, String pageType, int position, long commentCount) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        Logger.debug("Video comment change, video from is [" + pageFrom + " video type is [" + pageType + "]");
        if (!StringUtils.equals("headline", pageType)) {
            return;
        }
        this.mPresenter.handleVideoComment(position, commentCount, adapter.getData());
    }

    public void checkItemCount(boolean isAnimated) {
        if (!isAdded()) {
            return;
        }
        if (mRefreshRecyclerView == null) {
            return;
        }
        if (recyclerView == null || adapter == null) {
            return;
        }
        adapter.getItemCount();
    }

    @Override
    public void initData() {
        // Views and the adapter must exist before any request, since presenter callbacks write
        // straight into the adapter. initVideoList reports whether a cached list was loaded; with
        // a cache the request is made as requestVideoList(false, true), without one as
        // requestVideoList(true, true).
        initViews();
        initListeners();
        if (mPresenter != null) {
            boolean hasCache = mPresenter.initVideoList();
            mPresenter.requestVideoList(!hasCache, true);
        }
    }

    private void initViews() {
        VideoEventManager.getInstance().register(this);
        mRefreshRecyclerView.setEnableRefresh(true);
        mRefreshRecyclerView.setEnableLoadMore(true);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRefreshRecyclerView.setOnLoadMoreListener(this);
        mRefreshRecyclerView.setEnableAutoLoadMore(true);
        mRefreshRecyclerView.setErrorRefreshListener(this);
        recyclerView = mRefreshRecyclerView.getRecyclerView();
        // Two columns per row; playFirstVisibleVideo relies on this manager for the visible
        // position range.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new ScrollListener());
        adapter = new VideoListAdapter(getActivity());
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        // One player is created for the whole fragment and reused for every item; volume 0 keeps
        // autoplay silent.
        videoPlayView = new VideoPlayView(getActivity());
        videoPlayView.setRepeatMode(2);
        videoPlayView.setClearMode(true);
        videoPlayView.setVolume(0f);
    }

    private void initListeners() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // Later resumes recompute the list padding 500 ms after returning to the page.
            int adjustTime = 500;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustRecyclerPadding();
                }
            }, adjustTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Stops playback whenever the fragment pauses, so no video keeps running off screen.
        releasePlayer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager, losing visibility to the user stops and detaches the player.
        if (!isVisibleToUser) {
            releasePlayer();
        }
    }

    public void adjustRecyclerPadding() {
        try {
            // Top padding is the status bar height plus 46 dp in pixels; with a 72 px status bar
            // and 46 dp converting to 138 px it is 210 px. Bottom padding comes from
            // AppConstants.bottomPadding.
            int rvTopPadding = UiUtils.getStatusBarHeight(getActivity()) + UiUtils.dp2px(getActivity(), 46f);
            int rvBottomPadding = AppConstants.bottomPadding;
            AdLayoutHelper.adjustListPadding(recyclerView, rvTopPadding, rvBottomPadding);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdVisibilityChanged(boolean isVisible) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // When the ad becomes visible the presenter's handleRemoveAd gets the current data; when
        // it is hidden the refresh widget is redrawn through refreshView.
        if (isVisible) {
            ((VideoListPresenter) mPresenter).handleRemoveAd(adapter.getData());
        } else {
            refreshView(mRefreshRecyclerView);
        }
    }

    /**
     * Reacts only when scrolling settles: an idle state triggers autoplay and a padding update,
     * while onScrolled does nothing.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Waiting for SCROLL_STATE_IDLE avoids switching players on every frame of a fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                playFirstVisibleVideo();
                adjustRecyclerPadding();
            }
        }
    }

    // Starts playback in the first list item that is completely visible.
    private void playFirstVisibleVideo() {
        if (!isAdded() || getActivity() == null || layoutManager == null) {
            return;
        }
        try {
            if (!VideoCacheManager.getInstance().autoPlayEnabled) {
                return;
            }

            // Child index i is counted from the first attached child, so child 0 corresponds to
            // firstVisibleItem and the loop covers visibleItemCount children.
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int visibleItemCount = lastVisibleItem - firstVisibleItem + 1;
            for (int i = 0; i < visibleItemCount; i++) {
                View view = recyclerView.getChildAt(i);
                if (view == null) {
                    continue;
                }
                Rect rect = new Rect();
                view.getLocalVisibleRect(rect);
                int height = view.getHeight();
                // An item counts as fully visible only when its visible rect spans its whole
                // height; a 400 px item with 100 px clipped at the top has rect.top 100 and is
                // skipped.
                if (rect.top == 0 && rect.bottom == height) {
                    VideoListAdapter.VideoBaseHolder childViewHolder =
                            (VideoListAdapter.VideoBaseHolder) recyclerView.getChildViewHolder(view);
                    // Non-video rows are skipped; the loop breaks after the first video holder, so
                    // at most one item plays.
                    if (!(childViewHolder instanceof VideoListAdapter.VideoListHolder)) {
                        continue;
                    }
                    VideoListAdapter.VideoListHolder listHolder = (VideoListAdapter.VideoListHolder) childViewHolder;
                    startVideoPlay(listHolder, listHolder.getAdapterPosition());
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void startVideoPlay(VideoListAdapter.VideoListHolder holder, int position) {
        try {
            if (!isAdded() || getActivity() == null || holder == null || position < 0 || position >= adapter.getData().size()) {
                return;
            }
            // Scrolling that leaves the same item first no longer restarts its playback.
            if (currentPosition == position) {
                return;
            }
            // releasePlayer relies on the old currentPosition and currentHolder, so it must run
            // before they are reassigned.
            releasePlayer();
            currentPosition = position;
            currentHolder = holder;

            VideoBean videoBean = adapter.getData().get(currentPosition);
            videoPlayView.setCoverImage(videoBean.img_url, ImageView.ScaleType.CENTER_CROP, false);
            // Vertical videos ("V") are cropped to fill the item; any other direction is fitted
            // whole inside it, and the cover image uses the matching scale type.
            if (StringUtils.equals(videoBean.direction, "V")) {
                videoPlayView.setScaleType(a_2.CENTER_CROP);
                videoPlayView.setCoverImage(videoBean.img_url, ImageView.ScaleType.CENTER_CROP, false);
            } else {
                videoPlayView.setScaleType(a_2.FIT_CENTER);
                videoPlayView.setCoverImage(videoBean.img_url, ImageView.ScaleType.FIT_CENTER, false);
            }
            videoPlayView.setVideoPath(videoBean.play_url);
            // Playback starts only when the player is not attached to any item and has a video
            // URI.
            if (videoPlayView.getParent() == null && videoPlayView != null
                    && videoPlayView.getVideoUri() != null) {
                // If the tag equals the current URI string, the player is started only when it is
                // not already playing; otherwise it is always started.
                if (videoPlayView.getTag() != null && videoPlayView.getTag().equals(videoPlayView.getVideoUri().toString())) {
                    if (!videoPlayView.isPlaying()) {
                        videoPlayView.start();
                    }
                } else {
                    videoPlayView.start();
                }
                // Attach the player to the item only once it is ready to render.
                videoPlayView.setPreparedListener(new VideoPlayView.PreparedListener() {
                    @Override
                    public void onPrepared() {
                        // Preparation is asynchronous: if the holder was recycled or another item
                        // took over, its adapter position no longer matches currentPosition and
                        // the player is not attached.
                        if (currentHolder == null || currentHolder.getAdapterPosition() != currentPosition) {
                            return;
                        }
                        // A player still attached elsewhere is removed and stopped first, because
                        // addView below fails for a view that already has a parent.
                        if (videoPlayView != null && videoPlayView.getParent() != null) {
                            ViewParent parent = videoPlayView.getParent();
                            if (parent instanceof FrameLayout) {
                                ((FrameLayout) parent).removeView(videoPlayView);
                            }

                            videoPlayView.stopPlayback();
                        }

                        currentHolder.mVideoPlayLayout.addView(videoPlayView);
                    }
                });
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void releasePlayer() {
        try {
            // Nothing happens unless an item owns the player and currentPosition is within the
            // current data; currentHolder itself is not cleared, only currentPosition.
            if (!isAdded() || getActivity() == null || currentPosition < 0
                    || currentPosition >= adapter.getData().size() || currentHolder == null) {
                return;
            }

            ViewParent parent = videoPlayView.getParent();
            if (parent instanceof FrameLayout) {
                ((FrameLayout) parent).removeView(videoPlayView);
            }

            videoPlayView.stopPlayback();
            // Resetting to -1 lets startVideoPlay accept the same position again later.
            currentPosition = -1;
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            releasePlayer();
        }
    }

    @Override
    public void refreshList(boolean needReset) {
        if (mRefreshRecyclerView != null) {
            releasePlayer();
            // Playback stops and the list jumps to the top before the widget starts its automatic
            // refresh.
            recyclerView.scrollToPosition(0);
            mRefreshRecyclerView.autoRefresh();
        }
    }

    @Override
    public void onEmptyStateShown() {
        // Reaching the empty state retries autoplay on whatever items are fully visible.
        playFirstVisibleVideo();
    }

    @Override
    public boolean isPageEnabled() {
        return true;
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onPageReloaded() {

    }

    @Override
    public void onPageUnselected() {

    }
}
