/*
 * Loads a user's homepage info and handles actions on it: private messaging, follow and unfollow,
 * and keeping the follower and following counts in step. requestHomepageInfo caches the last
 * non-null result in mHomepageInfoBean. Every other method reads or changes that cached object, so
 * each one returns early while nothing is cached. A follow change takes attention_status from the
 * server's reply, redraws the header, and moves fans_count by one.
 * handleFragmentFollowStatusChange moves attention_count on the user's own page. clear cancels all
 * requester calls.
 */
package cn.ralvitor.ecalendar.module.mine.presenter;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.net.mine.FollowStatusBean;
import cn.ralvitor.ecalendar.bean.net.mine.HomepageInfoBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.module.mine.view.HomepageView;
import cn.ralvitor.ecalendar.module.mine.model.HomepageRequester;
import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * 类描述:个人主页
 */
public class HomepagePresenter implements BasePresenter {

    private HomepageView mView;

    private HomepageRequester mModel;

    /**
     * Null until the first successful load, replaced on each later success, and left untouched
     * when a load fails.
     */
    private HomepageInfoBean.HomepageInfo mHomepageInfoBean;

    public HomepagePresenter(HomepageView view) {
        mView = view;
        mModel = new HomepageRequester();
    }

    /**
     * 请求主页信息
     *
     * @param userKey user_key
     */
    public void requestHomepageInfo(String userKey) {
        mModel.getHomepageInfo(userKey, new NetUnit.RequestListener2() {
            @Override
            public void onStart(Object response) {
                mView.showLoadingDialog();
            }

            @Override
            public void onSuccess(Object response) {
                HomepageInfoBean.HomepageInfo info = (HomepageInfoBean.HomepageInfo) response;
                // A null result keeps the earlier cache and view contents, but the dialog is still
                // hidden.
                if (info != null) {
                    mHomepageInfoBean = info;
                    mView.showHomepageInfo(info);
                }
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
     * Needs cached base info. An ssy_uid of zero or less shows the disabled-user state. A
     * phone-bound value other than 1 sends the user to phone binding first; otherwise the chat
     * opens with the token, uid, nickname and avatar.
     */
    public void sendPrivateMessage(String token, Context context) {
        if (mHomepageInfoBean == null || mHomepageInfoBean.user_base_info == null) {
            return;
        }
        final long ssyUid = mHomepageInfoBean.ssy_uid;
        if (ssyUid <= 0) {
            mView.showUserDisabled();
            return;
        }
        if (SyncManager.getInstance(context).getPhoneBound() != 1) {
            mView.startBindPhone();
        } else {
            mView.startPrivateChat(token, ssyUid,
                    mHomepageInfoBean.user_base_info.nick_name, mHomepageInfoBean.user_base_info.avatar);
        }
    }

    /**
     * The own-page check comes before the login check, so the owner reaches profile settings even
     * when logged out. Statuses 0 and 2 follow, 1 and 3 unfollow, and any other status does
     * nothing.
     */
    public void handleFollowEvent(boolean isLogin, String message) {
        if (mHomepageInfoBean == null) {
            return;
        }
        if (mHomepageInfoBean.isSelfPage()) {
            mView.startUserInfoSettings();
        } else if (!isLogin) {
            mView.showToast(message);
        } else if (mHomepageInfoBean.attention_status == 0 ||
                mHomepageInfoBean.attention_status == 2) {
            requestFollow();
        } else if (mHomepageInfoBean.attention_status == 1 ||
                mHomepageInfoBean.attention_status == 3) {
            requestCancelFollow();
        }
    }

    private void requestFollow() {
        if (mHomepageInfoBean == null || mHomepageInfoBean.user_base_info == null) {
            return;
        }
        mModel.follow(mHomepageInfoBean.user_base_info.user_key, new NetUnit.DataListener() {
            @Override
            public void onStart(Object response) {
                mView.showLoadingDialog();
            }

            @Override
            public void onSuccess(Object response) {
                FollowStatusBean.StatusResult statusResult = (FollowStatusBean.StatusResult) response;
                // With a null or empty status list, nothing changes except that the dialog is
                // hidden.
                if (statusResult != null && statusResult.attention_status_list != null
                        && !statusResult.attention_status_list.isEmpty()) {
                    // The cached status is updated first, so the header redraw at index 0 and the
                    // fan count change both see the new state.
                    mHomepageInfoBean.attention_status = statusResult.attention_status_list.get(0).attention_status;
                    mView.showHomepageInfoAt(mHomepageInfoBean, 0);
                    handleFollowStatusChange(true);
                }
                mView.hideLoadingDialog();
            }

            @Override
            public void onError(String message, int status) {
                // Status 1004 additionally triggers showSpecialError before the server message is
                // shown.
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

    private void requestCancelFollow() {
        if (mHomepageInfoBean == null || mHomepageInfoBean.user_base_info == null) {
            return;
        }
        mModel.cancelFollow(mHomepageInfoBean.user_base_info.user_key, new NetUnit.DataListener() {
            @Override
            public void onStart(Object response) {
                mView.showLoadingDialog();
            }

            @Override
            public void onSuccess(Object response) {
                FollowStatusBean.StatusResult statusResult = (FollowStatusBean.StatusResult) response;
                if (statusResult != null && statusResult.attention_status_list != null
                        && !statusResult.attention_status_list.isEmpty()) {
                    mHomepageInfoBean.attention_status = statusResult.attention_status_list.get(0).attention_status;
                    // After an unfollow the header is redrawn at index 1, and the fan count is
                    // lowered through handleFollowStatusChange(false).
                    mView.showHomepageInfoAt(mHomepageInfoBean, 1);
                    handleFollowStatusChange(false);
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

    /**
     * 关注状态发生改变时更新 头部信息
     */
    public void handleFollowStatusChange(boolean isFollow) {
        // Applies only to another user's page that has stats loaded. A follow adds one fan, and an
        // unfollow removes one but never goes below zero: 5 becomes 4, and 0 stays 0.
        if (mHomepageInfoBean == null || mHomepageInfoBean.user_base_info == null
                || mHomepageInfoBean.stat == null || mHomepageInfoBean.isSelfPage()) {
            return;
        }
        if (isFollow) {
            mHomepageInfoBean.stat.fans_count += 1;
        } else {
            if (mHomepageInfoBean.stat.fans_count > 0) {
                mHomepageInfoBean.stat.fans_count -= 1;
            }
        }
        mView.updateHomepageInfo(mHomepageInfoBean);
    }

    /**
     * 关注状态发生改变时更新 头部信息（我的关注页面）
     */
    public void handleFragmentFollowStatusChange(boolean isFollow) {
        // Applies only to the user's own page. attention_count moves by one with the same floor at
        // zero, for follow changes made in the following-list fragment.
        if (mHomepageInfoBean == null || mHomepageInfoBean.user_base_info == null ||
                mHomepageInfoBean.stat == null || !mHomepageInfoBean.isSelfPage()) {
            return;
        }
        if (isFollow) {
            mHomepageInfoBean.stat.attention_count += 1;
        } else {
            if (mHomepageInfoBean.stat.attention_count > 0) {
                mHomepageInfoBean.stat.attention_count -= 1;
            }
        }
        mView.updateHomepageInfo(mHomepageInfoBean);
    }

    public String getUserAvatar() {
        // Returns an empty string when nothing is loaded; otherwise it returns the stored avatar,
        // which may itself be null.
        if (mHomepageInfoBean == null || mHomepageInfoBean.user_base_info == null) {
            return "";
        }
        return mHomepageInfoBean.user_base_info.avatar;
    }

    @Override
    public void clear() {
        // Cancels every request made through the requester, including pending follow and unfollow
        // calls.
        mModel.cancelAllRequests();
    }

}
