/*
 * Declares the callbacks a video list screen receives from its presenter: replacing or appending
 * videos, a count, loading start and end, visibility changes, and empty or retry states.
 */
package cn.ralvitor.ecalendar.module.video.view;

import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.List;

public interface VideoListView extends BaseView {

    void showVideoList(List<VideoBean> videoList);
    void appendVideoList(List<VideoBean> videoList);
    void showVideoCount(int count);
    void showLoading();
    void onFragmentShown();
    void onFragmentHidden();
    void showEmptyView();
    void showRetryView();
    void hideLoading();
}
