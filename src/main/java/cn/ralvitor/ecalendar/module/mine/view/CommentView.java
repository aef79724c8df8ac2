/*
 * Screen contract for a list of comments: showCommentList sets the list, appendCommentList adds to
 * it, and separate calls handle loading, refresh, empty and no-network states.
 */
package cn.ralvitor.ecalendar.module.mine.view;

import cn.ralvitor.ecalendar.bean.net.mine.CommentBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.List;

public interface CommentView extends BaseView {

    void showCommentList(List<CommentBean> commentList);

    void showLoadingView();

    void showNoNetwork();

    void hideLoadingView();

    void showRefreshComplete();

    void showEmptyView();

    void appendCommentList(List<CommentBean> commentList);
}
