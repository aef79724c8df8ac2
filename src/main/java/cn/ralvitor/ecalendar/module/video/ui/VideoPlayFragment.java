/*
 * Shows one channel's videos as full-height pages in a vertical RecyclerView that PagerSnapHelper
 * stops on one page at a time, loading pages of ten through VideoModel. Whenever a swipe settles
 * on a new page, playAt releases the old page's VideoPlayHolder, starts the new one and fetches
 * its hot comments. Playback also depends on three flags: mParentVisible, set by the host;
 * mSelected, set by the tab calls; and mResumed, set by the lifecycle. A change to any of them
 * pauses or resumes the holder at mCurrentPosition. When the screen came from a list, praise,
 * position, comment and page changes go back to that list through VideoEventManager.
 */
package cn.ralvitor.ecalendar.module.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.CommentBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoHotCommentBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.video.VideoCacheManager;
import cn.ralvitor.ecalendar.module.video.component.adapter.CommentAdapter;
import cn.ralvitor.ecalendar.module.video.component.adapter.VideoListAdapter2;
import cn.ralvitor.ecalendar.module.video.component.event.VideoEventManager;
import cn.ralvitor.ecalendar.module.video.component.widget.videoholder.VideoPlayHolder;
import cn.ralvitor.ecalendar.module.video.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen videos of one channel (tab id), one page each, swiped up and down; it plays while its
 * tab is selected and the tab is shown. On the play screen (VideoDetailActivity) the recommended
 * channel's page starts from what the screen was opened with: the list handed over under key "1"
 * of the video cache at video_position, or the one video named by video_id; it then tells the list
 * it came from what was watched, praised and loaded there. The bottom line opens the comments of
 * the current video.
 */
public class VideoPlayFragment extends Fragment implements VideoListAdapter2.VideoActionListener,
        CommentAdapter.CommentListener {
    private static final String ARG_TAB_ID = "tab_id";
    private static final String ARG_INDEX = "tab_index";
    /**
     * Items asked for per page request; load more asks for page mPage + 1.
     */
    private static final int PAGE_SIZE = 10;

    RelativeLayout mContentLayout;
    WeRefreshRecyclerView mRefreshRecyclerView;
    TextView mCommentTxt;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private VideoListAdapter2 mAdapter;
    private RecyclerView mCommentList;
    private CommentAdapter mCommentAdapter;
    private final VideoModel mModel = new VideoModel();
    private String mTabId;
    private int mIndex;
    private int mVideoFrom;
    private String mVideoType;
    /**
     * Last page that loaded with items; it moves only on a non-empty answer.
     */
    private int mPage = 1;
    /**
     * Adapter position of the page that is playing or paused; -1 until showVideos picks a start
     * page.
     */
    private int mCurrentPosition = -1;
    /**
     * Starts true, so a fragment the host never calls setParentVisible on still plays.
     */
    private boolean mParentVisible = true;
    private boolean mSelected;
    private boolean mResumed;
    /** The play screen was opened from a list (with the list's position). */
    private boolean mFromList;

    /**
     * The index is compared with tab positions in onTabChanged, and index 0 starts selected.
     */
    public static VideoPlayFragment newInstance(String tabId, int index) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_ID, tabId);
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play, container, false);
        ButterKnife.bind(this, view);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // A missing tab id falls back to "1", the channel that reads the activity's extras.
        mTabId = args.getString(ARG_TAB_ID, "1");
        mIndex = args.getInt(ARG_INDEX, 0);
        Intent intent = getActivity().getIntent();
        // Only tab "1" reads the activity's extras. Other tabs get an empty Bundle, so loadVideos
        // sends them straight to onRefresh and they never report to a list.
        Bundle extras = "1".equals(mTabId) && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        mVideoFrom = extras.getInt("video_from", 272);
        mVideoType = extras.getString("video_type", "");
        // Only true when the extras carry video_position. It gates every VideoEventManager call in
        // this class.
        mFromList = extras.containsKey("video_position");
        // Only the first tab starts selected; the others wait for onTabChanged or onPageSelected.
        mSelected = mIndex == 0;
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Snapping leaves exactly one page on screen after a fling, so at idle the first
        // completely visible item is the page being shown.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mAdapter = new VideoListAdapter2(getActivity());
        mAdapter.setType(mVideoFrom);
        mAdapter.setListener(this);
        // Of the card's views, only the praise text is handled here; taps on other views are
        // ignored.
        mAdapter.setCardListener((v, position) -> {
            if (v.getId() == R.id.video_praise_txt) {
                praiseVideo(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a settled scroll counts; while dragging, two pages can be partly visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // -1 means no item is completely visible. The same position means the swipe
                    // fell back to the page already playing, so nothing restarts.
                    if (position >= 0 && position != mCurrentPosition) {
                        playAt(position);
                        if (mFromList) {
                            VideoEventManager.getInstance().notifyPositionChanged(mVideoFrom, mVideoType, position);
                        }
                    }
                }
            }
        });
        mRefreshRecyclerView.setOnRefreshListener(refreshLayout -> onRefresh());
        mRefreshRecyclerView.setOnLoadMoreListener(refreshLayout -> onLoadMore());
        // The extras decide the start, not the fragment arguments.
        loadVideos(extras);
        return view;
    }

    /**
     * There are three starts: the handed-over list at video_position, the single video of
     * video_id, or a fresh page 1.
     */
    private void loadVideos(Bundle args) {
        List<VideoBean> handed = VideoCacheManager.getInstance().getVideoList("1");
        // The cached list is only used when video_position is present and the list is not empty.
        // The position is clamped, so video_position 12 with 10 handed items starts at index 9.
        if (args.containsKey("video_position") && handed != null && !handed.isEmpty()) {
            showVideos(handed, Math.min(args.getInt("video_position"), handed.size() - 1));
        } else if (args.containsKey("video_id")) {
            // With one video there is no list to page, so pulling down and loading more are both
            // turned off.
            mRefreshRecyclerView.setEnableLoadMore(false);
            mRefreshRecyclerView.setEnableRefresh(false);
            requestVideo(Long.parseLong(args.getString("video_id", "0")));
        } else {
            onRefresh();
        }
    }

    /**
     * The one video of video_id, with its title and counts as the lists show them.
     */
    private void requestVideo(long postId) {
        mModel.getVideoDetail(postId, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object obj) {
                // An answer can arrive after the fragment is detached, when getString and the
                // views can no longer be used.
                if (!isAdded()) {
                    return;
                }
                // VideoModel hands on the answer's data, so null here means the server sent no
                // video.
                if (obj == null) {
                    mRefreshRecyclerView.setEmptyView(getString(R.string.noData));
                    return;
                }
                List<VideoBean> one = new ArrayList<>();
                one.add((VideoBean) obj);
                showVideos(one, 0);
            }

            @Override
            public void onFail(Object obj) {
                if (isAdded()) {
                    mRefreshRecyclerView.showErrorView();
                }
            }
        });
    }

    /**
     * The adapter gets the start position and the autoplay flag before the data it binds, so the
     * first bound page knows whether it may play.
     */
    private void showVideos(List<VideoBean> list, int position) {
        mRefreshRecyclerView.showContentView();
        mAdapter.setPosition(position);
        mAdapter.setAutoPlay(isPlaying());
        mAdapter.setData(list);
        // Recording the start page means that a later idle scroll on this page is not treated as a
        // change by the scroll listener.
        mCurrentPosition = position;
        mRecyclerView.scrollToPosition(position);
    }

    private void requestPage(final int page) {
        // Page 1 replaces the adapter's data; any later page is appended to it.
        mModel.requestVideoList("video_play", "", page, PAGE_SIZE, mTabId, 0, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object obj) {
                if (!isAdded()) {
                    return;
                }
                VideoListBean.VideoResponseBean bean = (VideoListBean.VideoResponseBean) obj;
                List<VideoBean> list = bean == null ? null : bean.getList();
                if (page == 1) {
                    // The refresh is finished even when the page comes back empty. In that case
                    // the noData view is shown and mPage is left unchanged.
                    mRefreshRecyclerView.finishRefresh();
                    if (list == null || list.isEmpty()) {
                        mRefreshRecyclerView.setEmptyView(getString(R.string.noData));
                        return;
                    }
                    // Resetting to 1 makes the next load more ask for page 2.
                    mPage = 1;
                    showVideos(list, 0);
                } else if (list == null || list.isEmpty()) {
                    // An empty later page ends loading more; mPage stays, so a retry would ask for
                    // the same page.
                    mRefreshRecyclerView.finishLoadMoreWithNoMoreData();
                } else {
                    // For example, with mPage 2 and 20 items shown, page 3 with 10 items sets
                    // mPage to 3 and inserts positions 20 to 29.
                    mPage = page;
                    mRefreshRecyclerView.finishLoadMore();
                    // The start index is taken before addAll, because the adapter's list is
                    // extended in place.
                    int start = mAdapter.getData().size();
                    mAdapter.getData().addAll(list);
                    mAdapter.notifyItemRangeInserted(start, list.size());
                    if (mFromList) {
                        // The source list gets the new items with their page number.
                        VideoEventManager.getInstance().notifyListAppended(mVideoFrom, mVideoType, list, page);
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
                if (!isAdded()) {
                    return;
                }
                // A failure can come from either a refresh or a load more, so both are finished.
                mRefreshRecyclerView.finishRefresh();
                mRefreshRecyclerView.finishLoadMore();
                // The error view only replaces an empty screen; when videos are shown, a toast
                // leaves them in place.
                if (mAdapter.getItemCount() == 0) {
                    mRefreshRecyclerView.showErrorView();
                } else {
                    UiUtils.showToast(getActivity(), R.string.connectServerFailed);
                }
            }
        });
    }

    /**
     * Plays only while the page is the selected one of a shown and resumed screen.
     */
    private boolean isPlaying() {
        return mParentVisible && mSelected && mResumed;
    }

    /**
     * Returns null when the page is not laid out or is bound by another holder type.
     */
    private VideoPlayHolder holderAt(int position) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof VideoPlayHolder ? (VideoPlayHolder) holder : null;
    }

    /**
     * The old holder is released first, so two videos never play at once. The hot comments load
     * even when gating keeps the new page from starting.
     */
    private void playAt(int position) {
        VideoPlayHolder old = holderAt(mCurrentPosition);
        if (old != null) {
            old.releaseVideo();
        }
        mCurrentPosition = position;
        mAdapter.setPosition(position);
        VideoPlayHolder holder = holderAt(position);
        if (holder != null && isPlaying()) {
            holder.play();
        }
        loadHotComments(position);
    }

    /**
     * Pausing, unlike releasing, lets resumeCurrent continue the same video.
     */
    private void pauseCurrent() {
        VideoPlayHolder holder = holderAt(mCurrentPosition);
        if (holder != null) {
            holder.pause();
        }
    }

    private void resumeCurrent() {
        // The autoplay flag follows the gating even when playback stays off, so pages bound later
        // obey it too.
        mAdapter.setAutoPlay(isPlaying());
        if (!isPlaying()) {
            return;
        }
        VideoPlayHolder holder = holderAt(mCurrentPosition);
        // A holder that is already playing is not restarted.
        if (holder != null && !holder.isPlaying()) {
            holder.play();
        }
    }

    /**
     * Returns null outside the data, for example for mCurrentPosition -1 before any list is shown.
     */
    private VideoBean videoAt(int position) {
        List<VideoBean> data = mAdapter.getData();
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * The first two comments of the video roll over it.
     */
    private void loadHotComments(final int position) {
        final VideoBean bean = videoAt(position);
        // Skips items whose hot comments are already set and items that are not posts. A failed or
        // empty answer leaves the list null, so the next visit fetches again.
        if (bean == null || bean.mHotCommentList != null || !StringUtils.equals(bean.action_type, "post")) {
            return;
        }
        mModel.getVideoComments(bean.post_id, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object obj) {
                List<CommentBean> comments = (List<CommentBean>) obj;
                if (!isAdded() || comments == null || comments.isEmpty()) {
                    return;
                }
                // One VideoHotCommentBean holds the first comment and the second one, or null when
                // there is only one. The partial update only redraws the hot-comment part.
                bean.mHotCommentList = new ArrayList<>();
                bean.mHotCommentList.add(new VideoHotCommentBean(comments.get(0),
                        comments.size() > 1 ? comments.get(1) : null));
                mAdapter.notifyItemChanged(position, VideoPlayHolder.PAYLOAD_HOT_COMMENTS);
            }
        });
    }

    private void praiseVideo(final int position) {
        final VideoBean bean = videoAt(position);
        if (bean == null) {
            return;
        }
        if (bean.stats == null) {
            bean.stats = new VideoBean.Stats();
        }
        // This is a toggle: has_praised 1 sends 0, and any other value sends 1.
        final int status = bean.stats.has_praised == 1 ? 0 : 1;
        mModel.praiseVideo(bean.post_id, status, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object obj) {
                // The count changes only after the server accepts. Praise 5 becomes 6 on a praise,
                // and 0 stays 0 on an un-praise.
                bean.stats.has_praised = status;
                bean.stats.praise = Math.max(0, bean.stats.praise + (status == 1 ? 1 : -1));
                mAdapter.notifyItemChanged(position, VideoPlayHolder.PAYLOAD_COUNT);
                if (mFromList) {
                    VideoEventManager.getInstance().notifyPraiseChanged(mVideoFrom, mVideoType, position,
                            status, bean.stats.praise);
                }
            }

            @Override
            public void onFail(Object obj) {
                if (isAdded()) {
                    // The toast wording follows the direction that failed.
                    UiUtils.showToast(getActivity(), status == 1 ? R.string.praise_failed : R.string.unpraise_failed);
                }
            }
        });
    }

    @OnClick(R.id.video_comment_txt)
    public void onCommentClick() {
        showComments(videoAt(mCurrentPosition));
    }

    /**
     * The comments of the video in a list over the lower half of the page; tapping the line again
     * closes it.
     */
    private void showComments(VideoBean bean) {
        // A tap while the list is open only closes it, without loading again.
        if (mCommentList != null && mCommentList.getVisibility() == View.VISIBLE) {
            mCommentList.setVisibility(View.GONE);
            return;
        }
        if (bean == null) {
            return;
        }
        // The list is built once per view, half as tall as the content layout at first opening and
        // placed above the comment line. onDestroyView drops it, so a new view builds its own.
        if (mCommentList == null) {
            mCommentAdapter = new CommentAdapter(getActivity());
            mCommentAdapter.setListener(this);
            mCommentList = new RecyclerView(getActivity());
            mCommentList.setBackgroundResource(R.color.white);
            mCommentList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mCommentList.setAdapter(mCommentAdapter);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mContentLayout.getHeight() / 2);
            lp.addRule(RelativeLayout.ABOVE, R.id.video_comment_txt);
            mContentLayout.addView(mCommentList, lp);
        }
        mCommentList.setVisibility(View.VISIBLE);
        // The comments are fetched again each time the list opens.
        mModel.getVideoComments(bean.post_id, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object obj) {
                if (isAdded()) {
                    mCommentAdapter.setData((List<CommentBean>) obj);
                }
            }

            @Override
            public void onFail(Object obj) {
                if (isAdded()) {
                    UiUtils.showToast(getActivity(), R.string.connectServerFailed);
                }
            }
        });
    }

    /**
     * Before onCreateView, mAdapter is null, so only the flag is stored; resumeCurrent applies it
     * later in onResume.
     */
    public void setParentVisible(boolean visible) {
        mParentVisible = visible;
        if (mAdapter != null) {
            if (visible) {
                resumeCurrent();
            } else {
                pauseCurrent();
            }
        }
    }

    /**
     * Only the flag changes here; pausing or resuming is left to onPageSelected and
     * onPageUnselected.
     */
    public void onTabChanged(int position) {
        mSelected = position == mIndex;
    }

    public void onPageSelected() {
        mSelected = true;
        resumeCurrent();
    }

    public void onPageUnselected() {
        mSelected = false;
        pauseCurrent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before resumeCurrent, because isPlaying reads it.
        mResumed = true;
        if (mAdapter != null) {
            resumeCurrent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        if (mAdapter != null) {
            pauseCurrent();
        }
    }

    /**
     * Releases the players of every bound page through the adapter.
     */
    public void release() {
        if (mAdapter != null) {
            mAdapter.releaseAll();
        }
    }

    @Override
    public void onDestroyView() {
        // Players are released and this model's pending requests are cancelled by tag before the
        // view goes.
        release();
        mModel.clear();
        mCommentList = null;
        super.onDestroyView();
    }

    /**
     * A tap can pause at any time, but it only starts playback while the gating allows it.
     */
    @Override
    public void onVideoClick(VideoBean videoBean) {
        VideoPlayHolder holder = holderAt(mCurrentPosition);
        if (holder == null) {
            return;
        }
        if (holder.isPlaying()) {
            holder.pause();
        } else if (isPlaying()) {
            holder.play();
        }
    }

    @Override
    public void onVideoCommentClick(VideoBean bean, CommentBean commentBean) {
        // Tapping a rolling comment opens the full list, or closes it if it is already open.
        showComments(bean);
    }

    @Override
    public void onCommentClick(CommentBean commentBean) {
        showComments(videoAt(mCurrentPosition));
    }

    /**
     * A video that ended goes on to the next one.
     */
    @Override
    public void onVideoPlayEnd(VideoBean bean) {
        // The last page stays put. Otherwise the smooth scroll ends idle on the next page, and the
        // scroll listener then calls playAt for it.
        int next = mCurrentPosition + 1;
        if (next < mAdapter.getItemCount()) {
            mRecyclerView.smoothScrollToPosition(next);
        }
    }

    @Override
    public void onVideoShare(VideoBean bean) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the title, a space, and the play address, or nothing in place of a
        // null address.
        intent.putExtra(Intent.EXTRA_TEXT, bean.title + " " + (bean.play_url == null ? "" : bean.play_url));
        activity.startActivity(Intent.createChooser(intent, getString(R.string.video_share)));
    }

    @Override
    public void onRefresh() {
        requestPage(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that loaded with items.
        requestPage(mPage + 1);
    }

    @Override
    public void onCommentSelected(CommentBean bean) {
        // The comment line turns into a reply prompt that names the chosen comment's author.
        mCommentTxt.setText(getString(R.string.video_comment_reply, bean.user_nick));
    }

    @Override
    public void notifyItemRemoved(int position) {
        // The comment leaves the open list, and the current video's count drops by one but not
        // below 0. When the screen came from a list, the new count is reported there.
        mCommentAdapter.getData().remove(position);
        mCommentAdapter.notifyItemRemoved(position);
        VideoBean bean = videoAt(mCurrentPosition);
        if (bean != null && bean.stats != null) {
            bean.stats.comment = Math.max(0, bean.stats.comment - 1);
            mAdapter.notifyItemChanged(mCurrentPosition, VideoPlayHolder.PAYLOAD_COUNT);
            if (mFromList) {
                VideoEventManager.getInstance().notifyCommentChanged(mVideoFrom, mVideoType, mCurrentPosition,
                        bean.stats.comment);
            }
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        // Only the comment list is redrawn; the video counts are unchanged.
        mCommentAdapter.notifyItemChanged(position);
    }
}
