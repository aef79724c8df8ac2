/*
 * Loads one page of articles for the given id with a GET request and reports to the
 * CommentRequestCallback set through setListener. The callback is chosen by page number and
 * isLoadMore: first-page, later-page or load-more. The page index is sent as page_index, together
 * with NetworkManager's common parameters. Without a listener, loadArts returns before sending any
 * request.
 */
package cn.ralvitor.ecalendar.know.data;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.know.KnowArtsListBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import com.android.volley.VolleyError;

import java.util.HashMap;

public class KnowArtsListUnit extends NetUnit {
    public CommentRequestCallback listener;

    public KnowArtsListUnit() {
        tag = "KnowArtsListNetUnit";
    }

    public void setListener(CommentRequestCallback callback) {
        listener = callback;
    }

    public void loadArts(Context context, final int page, long id, final boolean isLoadMore) {
        if (listener == null) {
            return;
        }
        // onStart fires only for a call that is not load-more with page 1 or lower.
        if (!isLoadMore && page <= 1) {
            listener.onStart(null);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page_index", page + "");
        NetworkManager.addCommonParams(context, map);
        // The path is ARTS_LIST_URL followed by the id and /arts. For example, id 7 gives
        // ARTS_LIST_URL plus 7/arts.
        String url = ApiUrls.ARTS_LIST_URL + id + "/arts";
        NetRequest.get(tag, context, url, map, KnowArtsListBean.class, new NetRequest.NetCallback<KnowArtsListBean>() {
            @Override
            public void onSuccess(KnowArtsListBean bean) {
                onResultBean(bean);
            }

            @Override
            public void onParseBean(KnowArtsListBean bean) {
                onParsed(bean);
            }

            @Override
            public void onError(VolleyError error) {
                // For errors, isLoadMore wins: a load-more request reports onLoadMoreFail whatever
                // the page. Otherwise page 1 reports onFirstPageFail and any other page reports
                // onMoreFail.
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

            private void onParsed(KnowArtsListBean bean) {

            }

            private void onResultBean(KnowArtsListBean bean) {
                // Success and empty outcomes ignore isLoadMore and depend only on whether page
                // equals 1.
                super.onSuccess(bean);
                if (bean.status == 1000) {
                    // An empty content list is not treated as a failure: page 1 gets
                    // onFirstPageEmpty and later pages get onMoreEmpty. data and content are read
                    // without null checks, so a status 1000 reply is expected to carry both.
                    if(bean.data.content.size() <= 0){
                        if (page == 1) {
                            listener.onFirstPageEmpty(bean);
                        } else {
                            listener.onMoreEmpty(bean);
                        }
                    }else{
                        if (page == 1) {
                            listener.onFirstPageSuccess(bean);
                        } else {
                            listener.onMoreSuccess(bean);
                        }
                    }
                } else {
                    // A server-side failure follows the same order as a network error: isLoadMore
                    // first, then the page number.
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
