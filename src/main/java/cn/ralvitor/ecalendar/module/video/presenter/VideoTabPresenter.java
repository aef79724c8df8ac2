/*
 * Drives the video tab bar: it decides between cached tabs and a network fetch, makes sure a tab
 * with id "1" is present, and reports results to a VideoTabView. checkVideoTab uses the cache only
 * when both the cached video list for tab "1" and the saved tab list are non-empty. Otherwise
 * refreshVideoTab requests the first page, which can also seed that video list cache. Every
 * network outcome ends by hiding the loading dialog.
 */
package cn.ralvitor.ecalendar.module.video.presenter;

import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoTabBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.module.video.VideoCacheManager;
import cn.ralvitor.ecalendar.module.video.model.VideoModel;
import cn.ralvitor.ecalendar.module.video.view.VideoTabView;

import java.util.ArrayList;
import java.util.List;

public class VideoTabPresenter implements BasePresenter {

    private static final int FLAG_FIRST_PAGE = 1;
    private static final int FLAG_DEFAULT_PAGE_SIZE = 10;

    private VideoTabView mView;
    private VideoModel mModel;

    public VideoTabPresenter(VideoTabView view) {
        this.mView = view;
        mModel = new VideoModel();
    }

    /**
     * 处理Fragment的Hidden状态
     */
    public void handleFragmentHiddenChanged(boolean isHidden) {
        if (!isHidden) {
            mView.onFragmentShown();
        } else {
            mView.onFragmentHidden();
        }
    }

    /**
     * 处理视频Tab
     */
    public void checkVideoTab() {
        List<VideoBean> tempList = VideoCacheManager.getInstance().getVideoList("1");
        List<VideoTabBean> cacheList = mModel.getCacheVideoTabs();
        if (tempList == null || tempList.isEmpty() || cacheList == null || cacheList.isEmpty()) {
            refreshVideoTab();
        } else {
            mView.showVideoTabs(checkRecTab(cacheList));
        }
    }

    /**
     * Builds a list containing only the id "1" tab, bypassing both cache and network.
     */
    public void handleCollectVideoTab() {
        List<VideoTabBean> list = new ArrayList<>();
        VideoTabBean tab = new VideoTabBean();
        tab.id = "1";
        tab.name = "推荐";
        list.add(0, tab);
        mView.showVideoTabs(list);
    }

    public void refreshVideoTab() {
        mModel.requestVideoList("video_tab", "",
                FLAG_FIRST_PAGE, FLAG_DEFAULT_PAGE_SIZE,
                "1", 1, new NetUnit.DataListener() {
                    @Override
                    public void onStart(Object obj) {
                        mView.showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        VideoListBean.VideoResponseBean bean = (VideoListBean.VideoResponseBean) obj;
                        // A response with no tabs counts as empty even if it carries videos, so
                        // the video cache is left untouched.
                        if (bean == null || bean.getTab() == null || bean.getTab().isEmpty()) {
                            mView.showEmptyTabs();
                        } else {
                            if (bean.getList() != null && !bean.getList().isEmpty()) {
                                List<VideoBean> array = VideoCacheManager.getInstance().getVideoList("1");
                                // The cache is filled only when it is empty, so this refresh never
                                // overwrites an existing list for tab "1".
                                if (array == null || array.isEmpty()) {
                                    //存入缓存
                                    VideoCacheManager.getInstance().setVideoList("1", bean.getList());
                                }
                            }

                            // Tabs are saved before checkRecTab runs, and checkRecTab may insert
                            // into this same list object.
                            mModel.saveVideoTabs(bean.getTab());
                            mView.showVideoTabs(checkRecTab(bean.getTab()));
                        }
                        mView.hideLoadingDialog();
                    }

                    @Override
                    public void onFail(Object obj) {
                        // A String failure is shown as its own text; any other failure object gets
                        // the generic network error.
                        if (obj instanceof String) {
                            String error = (String) obj;
                            mView.showToast(error);
                        } else {
                            mView.showNetworkError();
                        }

                        mView.showEmptyTabs();
                        mView.hideLoadingDialog();

                    }
                });
    }

    /**
     * 检查视频Tab中是否有推荐
     */
    private List<VideoTabBean> checkRecTab(List<VideoTabBean> array) {
        // Modifies and returns the given list: if no entry has id "1", a new tab with that id is
        // inserted at index 0. For example, tabs ["3", "5"] become ["1", "3", "5"]. Null or empty
        // input is returned unchanged, so an empty list gets no tab.
        if (array != null && !array.isEmpty()) {
            boolean isContain = false;
            for (VideoTabBean tab : array) {
                if ("1".equals(tab.id)) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                VideoTabBean tab = new VideoTabBean();
                tab.id = "1";
                tab.name = "推荐";
                array.add(0, tab);
            }
        }

        return array;
    }

    @Override
    public void clear() {
        mModel.clear();
    }
}
