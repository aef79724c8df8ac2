/*
 * Serves the search page from three sources. Entry lists come straight from the calendar database
 * and reach the listener on the calling thread. Recent searches are stored as JSON in the
 * settings. Hot keywords and result pages come from backend requests tagged so the two clear
 * methods can cancel them; backend answers count only with status 1000.
 */
package cn.ralvitor.ecalendar.tools.find.model;

import android.database.Cursor;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchHotBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchLocalBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchUrlBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.tools.find.model.bean.SearchItem;

/**
 * Data of the search page: the user's entries from the database (all of them, or those holding a
 * keyword), the recent searches kept in the settings, and the hot keywords and result pages that
 * the backend serves.
 */
public class FindModel {
    /**
     * Settings key of the recent searches, stored as a JSON array of SearchLocalBean.
     */
    private static final String KEY_LOCAL_SEARCH = "search_local_list";
    /**
     * Request tags; clearHotCache and clearLocalCache cancel requests by them.
     */
    private static final String HOT_TAG = "search_hot";
    private static final String URL_TAG = "search_url";

    /**
     * Unlike searchUgc, no onStart comes first; the list arrives synchronously.
     */
    public void loadUgcData(NetUnit.DataListener listener) {
        listener.onSuccess(queryRecords(""));
    }

    /**
     * onStart receives the keyword, then the results follow at once on the same thread.
     */
    public void searchUgc(String keyword, NetUnit.DataListener listener) {
        listener.onStart(keyword);
        listener.onSuccess(queryRecords(keyword));
    }

    private List<SearchItem> queryRecords(String keyword) {
        List<SearchItem> list = new ArrayList<>();
        // Which rows match the keyword is left to searchRecords; this loop only copies each row
        // into a SearchItem.
        Cursor cursor = CalendarDbManager.getInstance(ApplicationManager.context).searchRecords(keyword);
        try {
            while (cursor.moveToNext()) {
                EcalendarTableDataBean bean = new EcalendarTableDataBean();
                CalendarDbManager.readRecord(cursor, bean);
                SearchItem item = new SearchItem();
                item.setId(bean.id);
                item.setType(bean.lineType);
                item.setSubType(bean.subCatId);
                item.setTitle(bean.title);
                // Content is the text that matched: the title when there is no keyword or the
                // title holds it, else the note. For example, keyword "tea", title "Buy milk",
                // note "green tea" gives "green tea".
                item.setContent(keyword.isEmpty() || bean.title.contains(keyword) ? bean.title : bean.note);
                // An updateTime of 0 or less counts as never updated, so the entry's own time is
                // used.
                item.setTime(bean.updateTime > 0 ? bean.updateTime : bean.time);
                list.add(item);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a record throws.
            cursor.close();
        }
        return list;
    }

    public List<SearchLocalBean> loadLocalSearchList() {
        String json = SettingsManager2.getInstance(ApplicationManager.context).getString(KEY_LOCAL_SEARCH, "");
        // When nothing is saved this returns null, not an empty list, so callers must check for
        // null.
        if (json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<SearchLocalBean>>() {
        }.getType());
    }

    /**
     * Overwrites the whole saved list with this one, in its given order.
     */
    public void saveLocalSearchList(List<SearchLocalBean> list) {
        SettingsManager2.getInstance(ApplicationManager.context).putString(KEY_LOCAL_SEARCH, new Gson().toJson(list));
    }

    /**
     * The hot keywords; the listener gets null when the backend refuses.
     */
    public void loadHotList(final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.get(HOT_TAG, ApplicationManager.context, ApiUrls.BASE_URL + "/search/hot", params,
                HotListBean.class, new NetRequest.NetCallback<HotListBean>() {
                    @Override
                    public void onStart() {
                        // Passes null here, since no keyword is involved.
                        listener.onStart(null);
                    }

                    @Override
                    public void onSuccess(HotListBean result) {
                        // A refusal (a null answer, another status or no data) reaches onSuccess
                        // as null, not onFail; the array is copied into a fresh ArrayList.
                        listener.onSuccess(result != null && result.status == 1000 && result.data != null
                                ? new ArrayList<>(Arrays.asList(result.data)) : null);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        listener.onFail(error);
                    }
                });
    }

    /**
     * The page that shows the results of a keyword: type 1 a typed keyword, 2 a hot keyword with
     * its id. A refused request fails with the backend's desc.
     */
    public void requestSearchUrl(int type, String keyword, long id, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("keyword", keyword);
        params.put("id", String.valueOf(id));
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.get(URL_TAG, ApplicationManager.context, ApiUrls.BASE_URL + "/search/url", params,
                SearchUrlBean.class, new NetRequest.NetCallback<SearchUrlBean>() {
                    @Override
                    public void onStart() {
                        listener.onStart(null);
                    }

                    @Override
                    public void onSuccess(SearchUrlBean result) {
                        // Status 1000 passes data on even when it is null.
                        if (result != null && result.status == 1000) {
                            listener.onSuccess(result.data);
                        } else {
                            // A null answer fails with null, so listeners must handle a null
                            // reason as well as a VolleyError or a desc string.
                            listener.onFail(result == null ? null : result.desc);
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        listener.onFail(error);
                    }
                });
    }

    /**
     * Only cancels pending result-page requests; the saved recent searches are untouched.
     */
    public void clearLocalCache() {
        NetRequest.cancel(URL_TAG, ApplicationManager.context);
    }

    /**
     * Cancels pending hot-keyword requests; nothing saved is removed.
     */
    public void clearHotCache() {
        NetRequest.cancel(HOT_TAG, ApplicationManager.context);
    }

    /**
     * Gson fills data from the answer's array; status comes from BaseNetBean.
     */
    private static class HotListBean extends BaseNetBean {
        SearchHotBean[] data;
    }
}
