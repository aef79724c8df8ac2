/*
 * Loads a paged comment list for one user into a CommentView, with a timestamp cursor and a
 * hasMore flag kept across calls. setUserKey always starts a refresh. A refresh resets the cursor
 * to a time far in the future and sets hasMore; each successful page moves the cursor to the
 * server's start_time and takes has_more from the reply. clear cancels the comment list request.
 */
package cn.ralvitor.ecalendar.module.mine.presenter;

import cn.ralvitor.ecalendar.bean.net.mine.CommentBean;
import cn.ralvitor.ecalendar.bean.net.mine.HomeCommentsBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.module.mine.view.CommentView;
import cn.ralvitor.ecalendar.module.mine.model.HomepageRequester;

import java.util.List;

/**
 * 类描述:评论
 */
public class CommentPresenter implements BasePresenter {

    private CommentView mView;

    private HomepageRequester mModel;

    /**
     * Cursor for the next page request; it is set only by a refresh or by a non-null page result.
     */
    private long mTimestamp;

    private String mUserKey;

    private boolean hasMore;

    public CommentPresenter(CommentView view) {
        mView = view;
        mModel = new HomepageRequester();
    }

    /**
     * An empty key is not stored, but the refresh still runs with the previous key, which is null
     * on the first call.
     */
    public void setUserKey(String userKey) {
        if (!StringUtils.isEmpty(userKey)) {
            mUserKey = userKey;
        }
        requestList(true, true);
    }

    public void requestList(final boolean refresh, final boolean showProgress) {
        if (refresh) {
            // The refresh cursor is now plus Integer.MAX_VALUE ms, about 24.8 days ahead, so the
            // first page is not cut off by time.
            mTimestamp = System.currentTimeMillis() + Integer.MAX_VALUE;
            hasMore = true;
        }
        // After the server reports no more pages, load-more calls send nothing and only end the
        // refresh indicator.
        if (!hasMore) {
            mView.showRefreshComplete();
            return;
        }
        mModel.getCommentList(mUserKey, mTimestamp, new NetUnit.RequestListener2() {
            @Override
            public void onStart(Object response) {
                if (showProgress) {
                    mView.showEmptyView();
                }
            }

            @Override
            public void onSuccess(Object response) {
                HomeCommentsBean.CommentListBean resultBean = (HomeCommentsBean.CommentListBean) response;
                if (resultBean != null) {
                    mTimestamp = resultBean.start_time;
                    hasMore = resultBean.has_more;
                    List<CommentBean> commentList = resultBean.list;
                    // A non-empty page replaces the list on refresh and is appended otherwise. An
                    // empty page hides the loading view on refresh and shows it on load-more.
                    if (commentList != null && !commentList.isEmpty()) {
                        if (refresh) {
                            mView.showCommentList(commentList);
                        } else {
                            mView.appendCommentList(commentList);
                        }
                    } else {
                        if (refresh) {
                            mView.hideLoadingView();
                        } else {
                            mView.showLoadingView();
                        }
                    }
                    if (!hasMore) {
                        mView.showLoadingView();
                    }
                }
                // Every load-more success ends with showRefreshComplete, even when the response
                // was null.
                if (!refresh) {
                    mView.showRefreshComplete();
                }
            }

            @Override
            public void onFail(Object response) {
                // A failure leaves the cursor and hasMore as they were, so the same page can be
                // requested again.
                if (refresh) {
                    mView.showNoNetwork();
                } else {
                    mView.showRefreshComplete();
                }
                if (response instanceof String) {
                    mView.showToast((String) response);
                } else {
                    mView.showNetworkError();
                }
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelCommentListRequest();
    }

}
