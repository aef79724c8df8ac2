/*
 * Operations that a topic-list screen implements: showing a page of topics with a refresh flag, a
 * paging time and a has-more flag, and refreshing.
 */
package cn.ralvitor.ecalendar.module.calendar.view;

import cn.ralvitor.ecalendar.bean.net.calendar.TopicListBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.List;

public interface TopicListView extends BaseView {
    void showTopics(List<TopicListBean> list, boolean isRefresh, long lastTime, boolean hasMore);

    void refresh();
}
