/*
 * Declares what VideoTabPresenter calls on its screen: show a tab list, show the empty state, and
 * react to being shown or hidden.
 */
package cn.ralvitor.ecalendar.module.video.view;

import cn.ralvitor.ecalendar.bean.net.video.VideoTabBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.List;

public interface VideoTabView extends BaseView {

    void showVideoTabs(List<VideoTabBean> videoTabBeans);
    void onFragmentShown();
    void onFragmentHidden();
    void showEmptyTabs();
}
