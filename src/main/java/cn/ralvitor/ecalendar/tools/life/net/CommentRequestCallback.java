package cn.ralvitor.ecalendar.tools.life.net;

import cn.ralvitor.ecalendar.bean.net.LifeCycleDetailBean;

import com.android.volley.VolleyError;

/**
 * Results of a paged life-circle request. "Empty" means the page parsed but has no posts,
 * banners or top items; "failed" carries the raw body of a non-success status; "error" is a
 * network error.
 */
public interface CommentRequestCallback {
    void onFirstPageLoaded(LifeCycleDetailBean data);

    void onMorePageLoaded(LifeCycleDetailBean data);

    void onFirstPageEmpty(LifeCycleDetailBean data);

    void onMorePageEmpty(LifeCycleDetailBean data);

    void onFirstPageFailed(String result);

    void onNightModeFirstPageFailed(String result);

    void onMorePageFailed(String result);

    void onFirstPageError(VolleyError error);

    void onNightModeFirstPageError(VolleyError error);

    void onMorePageError(VolleyError error);
}
