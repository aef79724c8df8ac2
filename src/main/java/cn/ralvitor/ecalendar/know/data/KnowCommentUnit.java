/*
 * Network calls for an item's comments: submitting one, paging through them, checking comment
 * status and liking a comment. submitComment reports to the listener set through setListener and
 * needs a logged-in uid from AccountManager2. loadComments reports to the callback passed in, and
 * the status and like calls hand the raw reply status to a CommentStatusCallback. Each call builds
 * a parameter map, adds NetworkManager's common parameters and sends it through NetRequest under
 * the tag KnowCommentUnit.
 */
package cn.ralvitor.ecalendar.know.data;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.know.KnowCommentBean;
import cn.ralvitor.ecalendar.bean.gson.know.KnowCommentResultBean;
import cn.ralvitor.ecalendar.bean.gson.know.KnowMyBuyRecordBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;

import com.android.volley.VolleyError;

import java.util.HashMap;

public class KnowCommentUnit extends NetUnit {
    public ArticleRequestCallback listener;

    public KnowCommentUnit() {
        tag = "KnowCommentUnit";
    }

    public void setListener(ArticleRequestCallback callback) {
        listener = callback;
    }

    public void submitComment(Context context, long id, KnowCommentBean commentBean) {
        if (listener == null) {
            return;
        }
        // onStart is sent before the login check, so a caller who is not logged in receives
        // onStart followed by onNotLoggedIn and no request is made.
        listener.onStart(null);
        //提交评论
        String uid = AccountManager2.getInstance(context).getUid();
        if (TextUtils.isEmpty(uid)) {
            listener.onNotLoggedIn();
            return;
        }
        // The uid is also written back into the caller's commentBean, not only sent as a
        // parameter.
        commentBean.uid = uid;
        final HashMap<String, String> map = new HashMap<>();
        map.put("content", commentBean.content);
        map.put("score", commentBean.score + "");
        map.put("uid", commentBean.uid);
        NetworkManager.addCommonParams(context, map);
        // The URL is COMMENTS_URL formatted with the id, the same URL loadComments reads from. The
        // reply is parsed as KnowMyBuyRecordBean, and only its status is checked.
        NetRequest.request("KnowCommentUnit", context, 1, String.format(ApiUrls.COMMENTS_URL, id), map, false, KnowMyBuyRecordBean.class, new NetRequest.NetCallback<KnowMyBuyRecordBean>() {
            @Override
            public void onSuccess(KnowMyBuyRecordBean bean) {
                onResultBean(bean);
            }

            @Override
            public void onParseBean(KnowMyBuyRecordBean bean) {
                onParsed(bean);
            }

            @Override
            public void onError(VolleyError error) {
                listener.onFail(error);
            }

            private void onParsed(KnowMyBuyRecordBean bean) {

            }

            private void onResultBean(KnowMyBuyRecordBean bean) {
                super.onSuccess(bean);
                // Status 1000 goes to onSuccess. Any other status, like a network error, goes to
                // onFail.
                if (bean.status == 1000) {
                    listener.onSuccess(bean);
                } else {
                    listener.onFail(bean);
                }
            }
        });
    }

    /**
     * Reports to the callback argument rather than the listener field, so each load can report to
     * its own callback, and a null callback means nothing is sent.
     */
    public void loadComments(Context context, final int page, long id, final CommentRequestCallback callback) {
        if (callback == null) {
            return;
        }
        // onStart fires for page 1 or lower, so later pages load without it.
        if (page <= 1) {
            callback.onStart(null);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", page + "");
        NetworkManager.addCommonParams(context, map);
        String url = String.format(ApiUrls.COMMENTS_URL, id);
        NetRequest.get(tag, context, url, map, KnowCommentResultBean.class, new NetRequest.NetCallback<KnowCommentResultBean>() {
            @Override
            public void onSuccess(KnowCommentResultBean bean) {
                onResultBean(bean);
            }

            @Override
            public void onParseBean(KnowCommentResultBean bean) {
                onParsed(bean);
            }

            @Override
            public void onError(VolleyError error) {
                // Errors are split only by page: page 1 reports onFirstPageFail and any other page
                // reports onMoreFail.
                if (page == 1) {
                    callback.onFirstPageFail(error);
                } else {
                    callback.onMoreFail(error);
                }
            }

            private void onParsed(KnowCommentResultBean bean) {

            }

            private void onResultBean(KnowCommentResultBean bean) {
                super.onSuccess(bean);
                if (bean.status == 1000) {
                    // An empty content list is routed as empty rather than as a failure. data and
                    // content are read without null checks whenever the status is 1000.
                    if (bean.data.content.size() <= 0) {
                        if (page == 1) {
                            callback.onFirstPageEmpty(bean);
                        } else {
                            callback.onMoreEmpty(bean);
                        }
                    } else {
                        if (page == 1) {
                            callback.onFirstPageSuccess(bean);
                        } else {
                            callback.onMoreSuccess(bean);
                        }
                    }
                } else {
                    // Unlike the article and search units, there is no load-more branch here; a
                    // failure is split by page alone.
                    if (page == 1) {
                        callback.onFirstPageFail(bean);
                    } else {
                        //非首页失败时，上滑加载更多状态
                        callback.onMoreFail(bean);
                    }
                }
            }
        });
    }

    /**
     * Receives a reply's status field unchanged, leaving the meaning of each code to the receiver.
     */
    public interface CommentStatusCallback {
        void onStatus(int state);
    }

    /**
     * Sends a GET with only the common parameters and passes the reply's status to the callback,
     * if one is given. onError is empty, so on a network failure the callback is never called.
     */
    public void checkCommentStatus(Context context, long id, final CommentStatusCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.addCommonParams(context, map);
        String url = String.format(ApiUrls.COMMENT_STATUS_URL, id);
        NetRequest.get(tag, context, url, map, BaseNetBean.class, new NetRequest.NetCallback<BaseNetBean>() {
            @Override
            public void onSuccess(BaseNetBean bean) {
                super.onSuccess(bean);
                if (callback != null) {
                    callback.onStatus(bean.status);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onParseBean(BaseNetBean baseBean) {

            }
        });
    }

    /**
     * Works like checkCommentStatus, but uses LIKE_COMMENT_URL and passes the code 3 to
     * NetRequest.request. Errors are likewise dropped, and a null callback is allowed.
     */
    public void likeComment(Context context, long id, final CommentStatusCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        NetworkManager.addCommonParams(context, map);
        String url = String.format(ApiUrls.LIKE_COMMENT_URL, id);
        NetRequest.request(tag, context, 3, url, map, false, BaseNetBean.class, new NetRequest.NetCallback<BaseNetBean>() {
            @Override
            public void onSuccess(BaseNetBean bean) {
                super.onSuccess(bean);
                if (callback != null) {
                    callback.onStatus(bean.status);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onParseBean(BaseNetBean baseBean) {

            }
        });
    }
}
