package cn.ralvitor.ecalendar.module.video.presenter;

import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.video.VideoCacheManager;
import cn.ralvitor.ecalendar.module.video.model.VideoModel;
import cn.ralvitor.ecalendar.module.video.view.VideoCollectView;

import java.util.Iterator;
import java.util.List;

/**
 * Presenter of the two-column video list (the recommended channel, id "1"). Page 1 replaces the
 * list and is kept under key "1" of the video cache; later pages are appended. After a refresh the
 * view hears onFragmentShown, after loading more onFragmentHidden; an empty later page means no
 * more data.
 */
public class VideoListPresenter implements BasePresenter {
    private static final int PAGE_SIZE = 10;

    private VideoCollectView mView;
    private VideoModel mModel;
    private int mCurrentPage = 1;

    public VideoListPresenter(VideoCollectView view) {
        mView = view;
        mModel = new VideoModel();
    }

    /**
     * Shows the cached list of the channel; true when there was one.
     */
    public boolean initVideoList() {
        List<VideoBean> cache = VideoCacheManager.getInstance().getVideoList("1");
        if (cache == null || cache.isEmpty()) {
            return false;
        }
        mView.showVideoList(cache);
        return true;
    }

    /**
     * isRefresh asks for page 1, else the next page. showError: a failure shows the error view
     * (nothing is on screen yet) instead of the network toast.
     */
    public void requestVideoList(final boolean showError, final boolean isRefresh) {
        final int page = isRefresh ? 1 : mCurrentPage + 1;
        mModel.requestVideoList("headline", "", page, PAGE_SIZE, "1", 0, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object obj) {
                VideoListBean.VideoResponseBean bean = (VideoListBean.VideoResponseBean) obj;
                List<VideoBean> list = bean == null ? null : bean.getList();
                if (isRefresh) {
                    if (list == null || list.isEmpty()) {
                        mView.showRetryView();
                    } else {
                        mCurrentPage = 1;
                        VideoCacheManager.getInstance().setVideoList("1", list);
                        mView.showVideoList(list);
                    }
                    mView.onFragmentShown();
                } else {
                    if (list == null || list.isEmpty()) {
                        mView.showEmptyView();
                        mView.onFragmentHidden();
                    } else {
                        mCurrentPage = page;
                        mView.appendVideoList(list);
                        mView.onFragmentHidden();
                    }
                }
            }

            @Override
            public void onFail(Object obj) {
                if (showError) {
                    mView.hideLoading();
                } else {
                    mView.showNetworkError();
                    if (isRefresh) {
                        mView.onFragmentShown();
                    } else {
                        mView.onFragmentHidden();
                    }
                }
            }
        });
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    /**
     * The play screen praised (status 1) or un-praised the video at the position.
     */
    public void handleVideoPraise(int position, int status, List<VideoBean> list, long praiseCount) {
        VideoBean bean = videoAt(list, position);
        if (bean != null) {
            bean.stats.has_praised = status;
            bean.stats.praise = praiseCount;
            mView.showVideoCount(position);
        }
    }

    public void handleVideoComment(int position, long commentCount, List<VideoBean> list) {
        VideoBean bean = videoAt(list, position);
        if (bean != null) {
            bean.stats.comment = commentCount;
            mView.showVideoCount(position);
        }
    }

    /**
     * Takes the ad items out of the list.
     */
    public void handleRemoveAd(List<VideoBean> list) {
        if (list == null) {
            return;
        }
        Iterator<VideoBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (!StringUtils.equals(iterator.next().action_type, "post")) {
                iterator.remove();
            }
        }
        mView.showCollectEmpty();
    }

    private VideoBean videoAt(List<VideoBean> list, int position) {
        if (list == null || position < 0 || position >= list.size()) {
            return null;
        }
        VideoBean bean = list.get(position);
        if (bean.stats == null) {
            bean.stats = new VideoBean.Stats();
        }
        return bean;
    }

    @Override
    public void clear() {
        mModel.clear();
    }
}
