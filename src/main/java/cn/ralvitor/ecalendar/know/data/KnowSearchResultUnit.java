/*
 * Runs a paged keyword search with a GET request and reports to the CommentRequestCallback set
 * through setListener, choosing first-page, later-page or load-more callbacks. The query carries
 * keyword, an optional keyword_id, page, size and NetworkManager's common parameters. Each reply
 * is stamped with the page it answers before it is routed. Without a listener, search returns
 * before sending anything.
 */
package cn.ralvitor.ecalendar.know.data;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.know.KnowSearchResultBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import com.android.volley.VolleyError;

import java.util.HashMap;

public class KnowSearchResultUnit extends NetUnit {
    public CommentRequestCallback listener;

    public KnowSearchResultUnit() {
        // Uses the same tag as KnowSearchKeywordUnit.
        tag = "KnowSearchNetUnit";
    }

    public void setListener(CommentRequestCallback callback) {
        listener = callback;
    }

    public void search(Context context, String keyword, String keywordId, final int page, int size, final boolean
            isLoadMore) {
        if (listener == null) {
            return;
        }
        // onStart fires only for a call that is not load-more and asks for exactly page 1.
        if (!isLoadMore && page == 1) {
            listener.onStart(null);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        // keyword_id is sent only when it is non-empty, while keyword is always put into the map,
        // even when it is null.
        if (!TextUtils.isEmpty(keywordId)) {
            map.put("keyword_id", keywordId);
        }
        map.put("page", page + "");
        map.put("size", size + "");
        NetworkManager.addCommonParams(context, map);
        NetRequest.get(tag, context, ApiUrls.SEARCH_URL, map, KnowSearchResultBean.class, new NetRequest
                .NetCallback<KnowSearchResultBean>() {
            @Override
            public void onSuccess(KnowSearchResultBean bean) {
                onResultBean(bean);
            }

            @Override
            public void onParseBean(KnowSearchResultBean bean) {
                onParsed(bean);
            }

            @Override
            public void onError(VolleyError error) {
                if (isLoadMore) {
                    listener.onLoadMoreFail(error);
                } else {
                    if (page == 1) {
                        listener.onFirstPageFail(error);
                    } else {
                        listener.onMoreFail(error);
                    }
                }
            }

            private void onParsed(KnowSearchResultBean bean) {

            }

            private void onResultBean(KnowSearchResultBean bean) {
                super.onSuccess(bean);
                // nowPage is set before routing so the receiver can tell which page a bean
                // answers. For example, a request for page 3 arrives with nowPage 3.
                bean.nowPage = page;
                if (bean.status == 1000) {
                    // Here "empty" means null data, not an empty list as in the article and
                    // comment units. The success and empty routes ignore isLoadMore and depend
                    // only on whether page equals 1.
                    if (bean.data == null) {
                        if (page == 1) {
                            listener.onFirstPageEmpty(bean);
                        } else {
                            listener.onMoreEmpty(bean);
                        }
                    } else {
                        if (page == 1) {
                            listener.onFirstPageSuccess(bean);
                        } else {
                            listener.onMoreSuccess(bean);
                        }
                    }
                } else {
                    // Failures check isLoadMore first and then the page, the same order used for
                    // network errors.
                    if (isLoadMore) {
                        listener.onLoadMoreFail(bean);
                    } else {
                        if (page == 1) {
                            listener.onFirstPageFail(bean);
                        } else {
                            //非首页失败时，上滑加载更多状态
                            listener.onMoreFail(bean);
                        }
                    }
                }
            }
        });
    }
}
