/*
 * Declares the callbacks a video screen receives from its presenter: replacing, appending or
 * counting videos, reacting to visibility changes, and switching to empty, retry, no-collection or
 * loaded states.
 */
package cn.ralvitor.ecalendar.module.video.view;

import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.List;

public interface VideoCollectView extends BaseView {

    void showVideoList(List<VideoBean> videoList);
    void appendVideoList(List<VideoBean> videoList);
    void showVideoCount(int count);
    void onFragmentShown();
    void onFragmentHidden();
    void showEmptyView();
    void showRetryView();
    void hideLoading();
    void showCollectEmpty();
}
