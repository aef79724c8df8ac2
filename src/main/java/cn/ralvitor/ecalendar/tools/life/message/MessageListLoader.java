/*
 * Requests one page of a private conversation and reports it through an ArticleRequestCallback.
 * loadPage calls onStart and then sends the request. On an answer with status 1000 and data, it
 * copies status, page and data into the bean given to the constructor, then calls onEmpty or
 * onSuccess with that same bean. Other answers and network errors go to onFail. onFinish follows
 * every outcome, so a caller can end its loading state there.
 */
package cn.ralvitor.ecalendar.tools.life.message;

import android.app.Activity;

import com.android.volley.VolleyError;

import java.util.HashMap;

import cn.ralvitor.ecalendar.bean.net.PrivateMessageInfoBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * Loads the pages of a private conversation into the info bean it was given: onSuccess or, for a
 * page without messages, onEmpty (both with that bean), onFail otherwise; onFinish after each.
 */
public class MessageListLoader extends NetUnit {
    private final Activity activity;
    private final PrivateMessageInfoBean info;
    private ArticleRequestCallback callback;

    public MessageListLoader(Activity activity, PrivateMessageInfoBean info) {
        this.activity = activity;
        this.info = info;
        tag = "MessageListLoader";
    }

    /**
     * Must be set before loadPage, which calls the callback without a null check.
     */
    public void setCallback(ArticleRequestCallback callback) {
        this.callback = callback;
    }

    /** cursor: -1 for the newest page, else the nextCursor of the page before. */
    public void loadPage(final int page, long userId, long cursor) {
        HashMap<String, String> params = new HashMap<>();
        params.put("acctk", SyncManager.getInstance(activity).getUserKey());
        params.put("uid", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("cursor", String.valueOf(cursor));
        NetworkManager.addCommonParams(activity, params);
        callback.onStart(null);
        NetRequest.get(tag, activity, ApiUrls.PRIVATE_MESSAGE_LIST_URL, params, PrivateMessageInfoBean.class,
                new NetRequest.NetCallback<PrivateMessageInfoBean>() {
                    @Override
                    public void onSuccess(PrivateMessageInfoBean result) {
                        // A failed answer leaves the info bean untouched, so the caller still
                        // holds the last good page.
                        if (result == null || result.status != 1000 || result.data == null) {
                            callback.onFail(result);
                        } else {
                            info.status = result.status;
                            info.page = page;
                            info.data = result.data;
                            // Example: page 3 with an empty list still sets info.page to 3 and
                            // goes to onEmpty, not onSuccess.
                            if (info.data.list.isEmpty()) {
                                callback.onEmpty(info);
                            } else {
                                callback.onSuccess(info);
                            }
                        }
                        callback.onFinish();
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        callback.onFail(error);
                        callback.onFinish();
                    }
                });
    }
}
