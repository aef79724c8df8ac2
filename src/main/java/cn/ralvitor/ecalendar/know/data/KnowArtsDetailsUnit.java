/*
 * Fetches one article's details with a GET request and sends the outcome to the
 * ArticleRequestCallback set through setListener. loadDetails forwards to loadDetailsWithTopic
 * without a topic. The request carries the item id, an optional topic id and NetworkManager's
 * common parameters, and the reply is sorted into empty, success or failure by its status and
 * data. The listener must be set before loading, because calls made without one return at once.
 */
package cn.ralvitor.ecalendar.know.data;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import com.android.volley.VolleyError;

import java.util.HashMap;

public class KnowArtsDetailsUnit extends NetUnit {
    public ArticleRequestCallback listener;

    public KnowArtsDetailsUnit() {
        tag = "KnowArtsItemDetailsNetUnit";
    }

    public void setListener(ArticleRequestCallback callback) {
        listener = callback;
    }

    public void loadDetails(Context context, final long itemId, final boolean isLoadMore) {
        // Passing -1 as topicId leaves topic_id out of the query, since only positive topic ids
        // are sent.
        loadDetailsWithTopic(context, itemId, -1, isLoadMore);
    }

    public void loadDetailsWithTopic(Context context, final long itemId, final long topicId, final boolean isLoadMore) {
        if (listener == null) {
            return;
        }
        // onStart fires only for a fresh load, so load-more calls do not signal a new start.
        if (!isLoadMore) {
            listener.onStart(null);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("item_id", itemId + "");
        if(topicId > 0){
            map.put("topic_id", topicId + "");
        }
        NetworkManager.addCommonParams(context, map);
        // The item id is sent twice: appended to the path and in the item_id parameter.
        String url = ApiUrls.ARTS_DETAILS_URL + itemId;
        NetRequest.get(tag, context, url, map, KnowArtsItemDetailsBean.class, new NetRequest.NetCallback<KnowArtsItemDetailsBean>() {
            @Override
            public void onSuccess(KnowArtsItemDetailsBean bean) {
                onResultBean(bean);
            }

            @Override
            public void onParseBean(KnowArtsItemDetailsBean bean) {
                onParsed(bean);
            }

            @Override
            public void onError(VolleyError error) {
                // Network errors go to onLoadMoreFail for load-more requests and to onFail
                // otherwise.
                if (isLoadMore) {
                    listener.onLoadMoreFail(error);
                } else {
                    listener.onFail(error);
                }
            }

            private void onParsed(KnowArtsItemDetailsBean bean) {

            }

            private void onResultBean(KnowArtsItemDetailsBean bean) {
                // The NetCallback base handling runs before the listener is told anything.
                super.onSuccess(bean);
                // Status 1000 counts as success: null data goes to onEmpty, otherwise to
                // onSuccess. Any other status is a failure, routed by isLoadMore in the same way
                // as network errors.
                if (bean.status == 1000) {
                    if (bean.data == null) {
                        listener.onEmpty(bean);
                    } else {
                        listener.onSuccess(bean);
                    }
                } else {
                    if (isLoadMore) {
                        listener.onLoadMoreFail(bean);
                    } else {
                        listener.onFail(bean);
                    }
                }
            }
        });
    }
}
