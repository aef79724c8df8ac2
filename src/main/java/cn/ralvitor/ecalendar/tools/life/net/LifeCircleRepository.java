/*
 * Fetches life-circle posts and the background gallery from the server, and keeps the last good
 * responses in CacheDatabase for offline reading. Each request adds a publisher value and the
 * common parameters, then handles NetRequest's three callbacks. onSuccess parses the JSON and
 * routes it to a listener. onError forwards the volley error. onSaveCache stores the body under a
 * fixed key. The loadCached methods read those keys back and parse them the same way, and return
 * empty results when nothing usable is stored. Across all of these, only a status of 1000 counts
 * as success.
 */
package cn.ralvitor.ecalendar.tools.life.net;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.event.refresh.RefreshEvent3;
import cn.ralvitor.ecalendar.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.bean.net.LifeCycleDetailBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * tag is inherited from NetUnit and sent with every request.
 */
public class LifeCircleRepository extends NetUnit {
    /**
     * Receiver for requestCircleDetail; if it is null, that method returns without sending
     * anything.
     */
    private CommentRequestCallback listener;

    public LifeCircleRepository(String tag) {
        this.tag = tag;
    }

    public void setListener(CommentRequestCallback listener) {
        this.listener = listener;
    }

    /**
     * Page 1 results go to the first-page callbacks and any other page to the more-page ones. For
     * page 1 failures, isNightMode selects the night-mode variants. dateDt is sent as timestamp
     * only when positive, so 0 requests without it.
     */
    public void requestCircleDetail(final Context context, String tabKey, final int page, long dateDt, final boolean isNightMode) {
        if (listener == null) return;
        HashMap<String, String> popHash = new HashMap<>();
        popHash.put("publisher", "northwind");
        popHash.put("circle_id", tabKey);
        popHash.put("page", page + "");
        if (dateDt > 0) {
            popHash.put("timestamp", dateDt + "");
        }
        NetworkManager.addCommonParams(context, popHash);

        NetRequest.request(tag, context, ApiUrls.LIFE_CIRCLE_URL, popHash, new NetRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty body or a JSON parse error reaches no listener callback at all.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("status");
                        if (status == 1000) {
                            LifeCycleDetailBean data = new LifeCycleDetailBean(false);
                            data.json2Bean(json);
                            // A response counts as empty only when posts, banners and top items
                            // are all empty. For example, page 2 with all three empty calls
                            // onMorePageEmpty, while a single banner is enough for
                            // onMorePageLoaded.
                            if (data.postList.size() <= 0 && data.banners.size() <= 0 && data.topDatas.size() <= 0) {
                                if (page == 1) {
                                    listener.onFirstPageEmpty(data);
                                } else {
                                    listener.onMorePageEmpty(data);
                                }
                            } else {
                                if (page == 1) {
                                    listener.onFirstPageLoaded(data);
                                } else {
                                    listener.onMorePageLoaded(data);
                                }
                            }
                        } else {
                            if (page == 1) {
                                if (isNightMode) {
                                    listener.onNightModeFirstPageFailed(result);
                                } else {
                                    listener.onFirstPageFailed(result);
                                }
                            } else {
                                listener.onMorePageFailed(result);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (page == 1) {
                    if (isNightMode) {
                        listener.onNightModeFirstPageError(volleyError);
                    } else {
                        listener.onFirstPageError(volleyError);
                    }
                } else {
                    listener.onMorePageError(volleyError);
                }
            }

            @Override
            public void onSaveCache(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // Only a first page with status 1000 is written, so a later page never
                        // replaces the cached first page.
                        if (page == 1) {
                            JSONObject json = new JSONObject(result);
                            int status = json.optInt("status");
                            if (status == 1000) {
                                // requestCircleList writes to the same pic_cache key, so whichever
                                // of the two requests saves last decides what loadCachedDetail
                                // returns.
                                CacheDatabase.getInstance(context).saveCache("pic_cache", result, System.currentTimeMillis());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Used only to refresh the cache: onSuccess and onError do nothing. A status-1000 body is
     * written to the cache before RefreshEvent3 is posted, so a subscriber that reads
     * loadCachedBackgrounds on that event sees the new data.
     */
    public void requestBackgrounds(final Context context) {
        HashMap<String, String> popHash = new HashMap<>();
        popHash.put("publisher", "northwind");
        NetworkManager.addCommonParams(context, popHash);

        NetRequest.request(tag, context, ApiUrls.MAIN_BG_GALLERY_URL, popHash, new NetRequest.RequestCallback() {

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSaveCache(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("status");
                        if (status == 1000) {
                            CacheDatabase.getInstance(context).saveCache("MainBgTimeGallery", result, System.currentTimeMillis());
                            // Posted sticky, so a subscriber that registers later still receives
                            // the latest event.
                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshEvent3());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Parses data.post.data of the cached gallery body into beans. No row, an empty body, a status
     * other than 1000 or a missing post object each give an empty list.
     */
    public ArrayList<LifeTimeMainBgBean> loadCachedBackgrounds(Context context) {
        ArrayList<LifeTimeMainBgBean> mCaches = new ArrayList<>();
        String cache = "";
        Cursor c = CacheDatabase.getInstance(context).queryCache("MainBgTimeGallery");
        if (c != null) {
            if (c.moveToFirst()) {
                cache = c.getString(2);
            }
            c.close();
        }
        if (!TextUtils.isEmpty(cache)) {

            try {
                JSONObject json = new JSONObject(cache);
                int status = json.optInt("status");
                if (status == 1000) {
                    JSONObject data = json.optJSONObject("data");
                    // If the body has no data object, data is null here and the exception is
                    // caught, leaving the list empty.
                    JSONObject postObj = data.optJSONObject("post");
                    if (postObj != null) {
                        JSONArray array = postObj.optJSONArray("data");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            // An element that is not an object throws and stops parsing, keeping
                            // the beans already added.
                            JSONObject objChild = array.getJSONObject(i);
                            LifeTimeMainBgBean childData = new LifeTimeMainBgBean();
                            childData.parseJson(objChild);
                            mCaches.add(childData);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mCaches;
    }

    /**
     * Builds the same kind of request as requestCircleDetail, with circle id fixed at 27 and the
     * circleV2 path, and reports to the DataListener passed in rather than the field. Other
     * statuses and parse errors call neither listener method. Network errors pass the volley
     * message to onFail.
     */
    public void requestCircleList(final Context context, final int page, long dateDt, final DataListener dataListener) {
        HashMap<String, String> popHash = new HashMap<>();
        popHash.put("publisher", "northwind");
        popHash.put("circle_id", "27");
        popHash.put("page", page + "");
        if (dateDt > 0) {
            popHash.put("timestamp", dateDt + "");
        }
        NetworkManager.addCommonParams(context, popHash);
        String api = ApiUrls.API_BASE_URL + "/life/circleV2";
        NetRequest.request(tag, context, api, popHash, new NetRequest.RequestCallback() {
            @Override
            public void onSaveCache(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        if (page == 1) {
                            JSONObject json = new JSONObject(result);
                            int status = json.optInt("status");
                            if (status == 1000) {
                                CacheDatabase.getInstance(context).saveCache("pic_cache", result, System.currentTimeMillis());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.optInt("status");
                        if (status == 1000) {
                            LifeCycleDetailBean dt = new LifeCycleDetailBean(false);
                            dt.json2Bean(json);
                            if (dataListener != null) {
                                dataListener.onSuccess(dt);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                if (dataListener != null) {
                    dataListener.onFail(volleyError.getMessage());
                }
            }
        });
    }

    /**
     * Never returns null. When the cache is missing, unreadable or not status 1000, the bean comes
     * back as constructed and unparsed.
     */
    public LifeCycleDetailBean loadCachedDetail(Context context) {
        LifeCycleDetailBean data = new LifeCycleDetailBean(false);
        String cache = "";
        Cursor c = CacheDatabase.getInstance(context).queryCache("pic_cache");
        if (c != null) {
            if (c.moveToFirst()) {
                cache = c.getString(2);
            }
            c.close();
        }
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject json = new JSONObject(cache);
                int status = json.optInt("status");
                if (status == 1000) {
                    data.json2Bean(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
