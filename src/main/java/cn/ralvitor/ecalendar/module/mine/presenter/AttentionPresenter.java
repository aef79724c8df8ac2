/*
 * Drives a paged follow list for one user, plus follow and unfollow toggling on its rows, by
 * turning HomepageRequester callbacks into AttentionView calls. setUserKey stores the key and
 * loads the first page. requestList keeps a timestamp cursor and a hasMore flag across calls,
 * resets both on refresh, and moves the cursor to the server's start_time after each page. A
 * follow action is chosen from the row's attention_status; on success the row takes the status
 * from the first entry the server returns, and the view removes that row. clear cancels only the
 * list request.
 */
package cn.ralvitor.ecalendar.module.mine.presenter;

import cn.ralvitor.ecalendar.bean.net.mine.AttentionBean;
import cn.ralvitor.ecalendar.bean.net.mine.AttentionResultBean;
import cn.ralvitor.ecalendar.bean.net.mine.FollowStatusBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.module.mine.view.AttentionView;
import cn.ralvitor.ecalendar.module.mine.model.HomepageRequester;

import java.util.List;

/**
 * 类描述:关注
 */
public class AttentionPresenter implements BasePresenter {

    private AttentionView mView;
    private HomepageRequester mModel;
    /**
     * Cursor sent with every list request: far in the future after a refresh, then the start_time
     * of the last page received.
     */
    private long mTimestamp;
    private String mUserKey;
    /**
     * Once a page reports no more data, load-more calls stop sending requests until the next
     * refresh sets this flag back to true.
     */
    private boolean hasMore;

    public AttentionPresenter(AttentionView view) {
        mView = view;
        mModel = new HomepageRequester();
        hasMore = true;
    }

    public void setUserKey(String userKey, int dayOfYear) {
        // An empty key is ignored and nothing is loaded; dayOfYear is passed through to the
        // request unchanged.
        if (StringUtils.isEmpty(userKey)) {
            return;
        }
        mUserKey = userKey;
        requestList(dayOfYear, true, true);
    }

    /**
     * 获取关注列表
     */
    public void requestList(final int dayOfYear, final boolean refresh, final boolean showProgress) {
        if (refresh) {
            // Integer.MAX_VALUE milliseconds is about 24.8 days, so the first page starts from a
            // time later than any current timestamp.
            mTimestamp = System.currentTimeMillis() + Integer.MAX_VALUE;
            hasMore = true;
        }
        // A load-more call made after the last page sends nothing and only calls showNoNetwork.
        if (!hasMore) {
            mView.showNoNetwork();
            return;
        }

        mModel.getFollowList(mUserKey, mTimestamp, dayOfYear, new NetUnit.RequestListener2() {
            @Override
            public void onStart(Object response) {
                if (showProgress) {
                    mView.showEmptyView();
                }
            }

            @Override
            public void onSuccess(Object response) {
                AttentionResultBean.AttentionResult resultBean = (AttentionResultBean.AttentionResult) response;
                // A null response leaves the cursor and hasMore as they were.
                if (resultBean != null) {
                    mTimestamp = resultBean.start_time;
                    hasMore = resultBean.has_more;
                    List<AttentionBean> attentionList = resultBean.list;
                    // A non-empty page replaces the list on refresh and is appended otherwise; an
                    // empty page calls showLoadingView or showRefreshComplete, depending on
                    // refresh.
                    if (attentionList != null && !attentionList.isEmpty()) {
                        if (refresh) {
                            mView.showAttentionList(attentionList);
                        } else {
                            mView.appendAttentionList(attentionList);
                        }
                    } else {
                        if (refresh) {
                            mView.showLoadingView();
                        } else {
                            mView.showRefreshComplete();
                        }
                    }
                    if (!hasMore) {
                        mView.showRefreshComplete();
                    }
                }
                // Every load-more success ends with showNoNetwork, including when the response was
                // null.
                if (!refresh) {
                    mView.showNoNetwork();
                }
            }

            @Override
            public void onFail(Object response) {
                // A failure changes neither the cursor nor hasMore, so a retry asks for the same
                // page again.
                if (refresh) {
                    mView.hideLoadingView();
                } else {
                    mView.showNoNetwork();
                }
                // A String failure response is treated as a server message and shown as a toast;
                // any other response gets the generic network error.
                if (response instanceof String) {
                    mView.showToast((String) response);
                } else {
                    mView.showNetworkError();
                }
            }
        });
    }

    /**
     * A null item is ignored. A logged-out user sees the caller's message and nothing is sent.
     * Statuses 0 and 2 follow, 1 and 3 unfollow, and any other value does nothing.
     */
    public void handleFollowEvent(AttentionBean item, int position, boolean isLogin, String message) {
        if (item == null) {
            return;
        }
        if (!isLogin) {
            mView.showToast(message);
            return;
        }
        if (item.attention_status == 0 ||
                item.attention_status == 2) {
            requestFollow(item, position);
        } else if (item.attention_status == 1 ||
                item.attention_status == 3) {
            requestCancelFollow(item, position);
        }
    }

    /**
     * Sends a follow request for the row's use_key; position is kept so the success handler can
     * act on that row.
     */
    private void requestFollow(final AttentionBean bean, final int position) {
        mModel.follow(bean.use_key, new NetUnit.DataListener() {
            @Override
            public void onStart(Object response) {
                mView.showLoadingDialog();
            }

            @Override
            public void onSuccess(Object response) {
                FollowStatusBean.StatusResult statusResult = (FollowStatusBean.StatusResult) response;
                // With a null or empty status list, the row and its status are left unchanged, but
                // the dialog is still hidden.
                if (statusResult != null && statusResult.attention_status_list != null
                        && !statusResult.attention_status_list.isEmpty()) {
                    // Only the first entry of the returned list is used. The row at position is
                    // then removed, and setRefreshing(true) is signalled; the unfollow path
                    // signals false.
                    bean.attention_status = statusResult.attention_status_list.get(0).attention_status;
                    mView.removeAttention(position);
                    mView.setRefreshing(true);
                }
                mView.hideLoadingDialog();
            }

            @Override
            public void onError(String message, int status) {
                // Status 1004 additionally triggers showSpecialError before the toast with the
                // server's message.
                if (status == 1004) {
                    mView.showSpecialError();
                }
                mView.showToast(message);
                mView.hideLoadingDialog();
            }

            @Override
            public void onFail(Object response) {
                if (response instanceof String) {
                    mView.showToast((String) response);
                } else {
                    mView.showNetworkError();
                }
                mView.hideLoadingDialog();
            }
        });
    }

    /**
     * Mirrors requestFollow with cancelFollow. The success path also removes the row, but passes
     * false to setRefreshing.
     */
    private void requestCancelFollow(final AttentionBean bean, final int position) {
        mModel.cancelFollow(bean.use_key, new NetUnit.DataListener() {
            @Override
            public void onStart(Object response) {
                mView.showLoadingDialog();
            }

            @Override
            public void onSuccess(Object response) {
                FollowStatusBean.StatusResult statusResult = (FollowStatusBean.StatusResult) response;
                if (statusResult != null && statusResult.attention_status_list != null
                        && !statusResult.attention_status_list.isEmpty()) {
                    bean.attention_status = statusResult.attention_status_list.get(0).attention_status;
                    mView.removeAttention(position);
                    mView.setRefreshing(false);
                }
                mView.hideLoadingDialog();
            }

            @Override
            public void onError(String message, int status) {
                if (status == 1004) {
                    mView.showSpecialError();
                }
                mView.showToast(message);
                mView.hideLoadingDialog();
            }

            @Override
            public void onFail(Object response) {
                if (response instanceof String) {
                    mView.showToast((String) response);
                } else {
                    mView.showNetworkError();
                }
                mView.hideLoadingDialog();
            }
        });
    }

    @Override
    public void clear() {
        // Only the follow list request is cancelled; follow and unfollow requests in flight still
        // call back into the view.
        mModel.cancelFollowListRequest();
    }

}
