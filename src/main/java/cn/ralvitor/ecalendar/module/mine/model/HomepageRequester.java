/*
 * Wraps the network calls behind a user homepage: profile info, follow and unfollow, the follow or
 * fan list, and the comment list. Each public method builds a string map of call-specific
 * parameters, adds the shared common parameters, and hands the map to NetRequest with a response
 * bean class and a callback. Each callback turns the bean into listener calls. A status of 1000
 * calls onSuccess with the payload. Any other status, or a VolleyError, goes to a failure method.
 * Requests carry tags that include this object's toString(), and the cancel methods use those tags
 * to stop this object's requests.
 */
package cn.ralvitor.ecalendar.module.mine.model;

import cn.ralvitor.ecalendar.bean.net.mine.AttentionResultBean;
import cn.ralvitor.ecalendar.bean.net.mine.FollowStatusBean;
import cn.ralvitor.ecalendar.bean.net.mine.HomeCommentsBean;
import cn.ralvitor.ecalendar.bean.net.mine.HomepageInfoBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import com.android.volley.VolleyError;

import java.util.HashMap;

public class HomepageRequester {
    /**
     * Each tag appends this object's toString(), which the class does not override, so two
     * requesters normally get different tags. Cancelling from one then leaves the other's requests
     * running. Having one tag per kind of call lets the cancel methods choose which requests to
     * stop.
     */
    private final String homepageTag = "request_homepage_info" + this.toString(),
            followTag = "request_follow" + this.toString(),
            cancelFollowTag = "request_cancel_follow" + this.toString(),
            followListTag = "request_follow_list" + this.toString(),
            commentListTag = "request_comment_list" + this.toString();

    /**
     * Loads a user's homepage profile. On success the listener gets result.getData(). On a
     * non-1000 status it gets the server's desc string through onFail, and on a network error it
     * gets the VolleyError through onFail.
     */
    public void getHomepageInfo(String userKey, final NetUnit.RequestListener2 listener) {
        HashMap<String, String> params = new HashMap<>();
        // When StringUtils.isEmpty reports the key empty, no user_key entry is sent at all, rather
        // than an empty value.
        if (!StringUtils.isEmpty(userKey)) {
            params.put("user_key", userKey);
        }
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.request(homepageTag, ApplicationManager.context, ApiUrls.BASE_URL + "/userinfo/queryV3", params, HomepageInfoBean.class, new NetRequest.NetCallback<HomepageInfoBean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart(null);
                }
            }

            @Override
            public void onResponse(HomepageInfoBean result) {
                // With a null result nothing is delivered. Status 1000 is the only success value,
                // so any other status, for example 1001, sends desc to onFail.
                if (listener != null && result != null) {
                    if (result.status == 1000) {
                        listener.onSuccess(result.getData());
                    } else {
                        listener.onFail(result.desc);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    /**
     * Follows the given user. Unlike the profile and list calls, it sends the key as user_keys and
     * goes through postRequest. It also reports a non-1000 response with onFailWithStatus, so the
     * caller receives both desc and the numeric status.
     */
    public void follow(String userKey, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(userKey)) {
            params.put("user_keys", userKey);
        }
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.postRequest(followTag, ApplicationManager.context, ApiUrls.BASE_URL + "/attention/userV2", params, FollowStatusBean.class, new NetRequest.NetCallback<FollowStatusBean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart(null);
                }
            }

            @Override
            public void onResponse(FollowStatusBean result) {
                if (listener != null && result != null) {
                    if (result.status == 1000) {
                        listener.onSuccess(result.data);
                    } else {
                        listener.onFailWithStatus(result.desc, result.status);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    /**
     * Unfollows with the same parameters, bean class and callback handling as follow. Only the
     * endpoint and the tag differ, and cancelAllRequests stops both.
     */
    public void cancelFollow(String userKey, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(userKey)) {
            params.put("user_keys", userKey);
        }
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.postRequest(cancelFollowTag, ApplicationManager.context, ApiUrls.BASE_URL + "/attention/unUserV2", params, FollowStatusBean.class, new NetRequest.NetCallback<FollowStatusBean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart(null);
                }
            }

            @Override
            public void onResponse(FollowStatusBean result) {
                if (listener != null && result != null) {
                    if (result.status == 1000) {
                        listener.onSuccess(result.data);
                    } else {
                        listener.onFailWithStatus(result.desc, result.status);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    /**
     * Loads one page of a user's follow or fan list. The timestamp is always sent, even when it is
     * 0, as its decimal string, so 42 becomes "42".
     */
    public void getFollowList(String userKey, long timestamp, final int type, final NetUnit.RequestListener2 listener) {
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(userKey)) {
            params.put("user_key", userKey);
        }
        params.put("timestamp", String.valueOf(timestamp));
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        // Only type 1 selects the follow list; every other value, such as 0 or 2, selects the fan
        // list.
        String url = type == 1 ? "/attention/listV2" : "/attention/fansV2";
        NetRequest.request(followListTag, ApplicationManager.context, ApiUrls.BASE_URL + url, params, AttentionResultBean.class, new NetRequest.NetCallback<AttentionResultBean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart(null);
                }
            }

            @Override
            public void onResponse(AttentionResultBean result) {
                if (listener != null && result != null) {
                    if (result.status == 1000) {
                        listener.onSuccess(result.data);
                    } else {
                        listener.onFail(result.desc);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    /**
     * Loads one page of the user's comments, using the same key and timestamp parameters as
     * getFollowList. Success delivers result.data.
     */
    public void getCommentList(String userKey, long timestamp, final NetUnit.RequestListener2 listener) {
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(userKey)) {
            params.put("user_key", userKey);
        }
        params.put("timestamp", String.valueOf(timestamp));
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.request(commentListTag, ApplicationManager.context, ApiUrls.BASE_URL + "/comments/myListV2", params, HomeCommentsBean.class, new NetRequest.NetCallback<HomeCommentsBean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart(null);
                }
            }

            @Override
            public void onResponse(HomeCommentsBean result) {
                if (listener != null && result != null) {
                    if (result.status == 1000) {
                        listener.onSuccess(result.data);
                    } else {
                        listener.onFail(result.desc);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    /**
     * Cancels only the profile, follow and unfollow requests. The list requests use their own tags
     * and are stopped by cancelFollowListRequest and cancelCommentListRequest, so a screen can
     * stop one kind without the others.
     */
    public void cancelAllRequests() {
        NetRequest.cancelRequest(homepageTag, ApplicationManager.context);
        NetRequest.cancelRequest(followTag, ApplicationManager.context);
        NetRequest.cancelRequest(cancelFollowTag, ApplicationManager.context);
    }

    /**
     * Both list types share followListTag, so this stops whichever follow or fan list request this
     * object has running.
     */
    public void cancelFollowListRequest() {
        NetRequest.cancelRequest(followListTag, ApplicationManager.context);
    }

    public void cancelCommentListRequest() {
        NetRequest.cancelRequest(commentListTag, ApplicationManager.context);
    }
}
