/*
 * Screen contract for a paged list of AttentionBean entries. It sets, appends, or removes an entry
 * by position, and has states for refreshing, loading, empty, no network, and a separate special
 * error.
 */
package cn.ralvitor.ecalendar.module.mine.view;

import cn.ralvitor.ecalendar.bean.net.mine.AttentionBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.List;

public interface AttentionView extends BaseView {

    void setRefreshing(boolean isRefreshing);

    void removeAttention(int position);

    void showAttentionList(List<AttentionBean> attentionList);

    void showLoadingView();

    void showNoNetwork();

    void hideLoadingView();

    void showRefreshComplete();

    void showEmptyView();

    void appendAttentionList(List<AttentionBean> attentionList);

    void showSpecialError();
}
