/*
 * Fetches search keywords and search hints. loadKeywords always goes to the network and reports to
 * the listener field. loadHints reports to the RequestListener2 passed in and can answer from
 * hints stored in SettingsManager2 instead. Hints are cached per day: a successful, non-empty
 * reply stores the list with today's date, and a later call on the same date, or any call with
 * useCache set, builds its reply from the store without a request.
 */
package cn.ralvitor.ecalendar.know.data;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.know.KnowSearchHintKeywordsBean;
import cn.ralvitor.ecalendar.bean.gson.know.KnowSearchKeywordsBean;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class KnowSearchKeywordUnit extends NetUnit {
    public ArticleRequestCallback listener;

    public KnowSearchKeywordUnit() {
        tag = "KnowSearchNetUnit";
    }

    public void setListener(ArticleRequestCallback callback) {
        listener = callback;
    }

    /**
     * Requires setListener first. It sends an empty map without the common parameters, routes
     * status 1000 to onSuccess, and sends any other status or a network error to onFail.
     */
    public void loadKeywords(Context context) {
        if (listener == null) {
            return;
        }
        listener.onStart(null);

        HashMap<String, String> map = new HashMap<>();
        NetRequest.request(tag, context, 0, ApiUrls.SEARCH_KEYWORDS_URL, map, false, KnowSearchKeywordsBean.class, new NetRequest.NetCallback<KnowSearchKeywordsBean>() {
            @Override
            public void onSuccess(KnowSearchKeywordsBean bean) {
                onResultBean(bean);
            }

            @Override
            public void onParseBean(KnowSearchKeywordsBean bean) {
                onParsed(bean);
            }

            @Override
            public void onError(VolleyError error) {
                listener.onFail(error);
            }

            private void onParsed(KnowSearchKeywordsBean bean) {

            }

            private void onResultBean(KnowSearchKeywordsBean bean) {
                super.onSuccess(bean);
                if (bean.status == 1000) {
                    listener.onSuccess(bean);
                } else {
                    listener.onFail(bean);
                }
            }
        });
    }

    /**
     * The listener parameter shadows the listener field, so every callback in this method goes to
     * the argument.
     */
    public void loadHints(Context context, boolean useCache, RequestListener2 listener) {
        if (listener == null) {
            return;
        }
        SettingsManager2 settingsManager2 = SettingsManager2.getInstance(context);
        // equals is called on the stored date directly, so getHintDate is expected to return a
        // non-null string.
        String date = settingsManager2.getHintDate();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Dates are compared as yyyyMMdd strings in the default time zone, so two calls on the
        // same calendar day produce equal strings and hit the cache.
        String now = format.format(new Date());
        // Stored hints are used when they were saved today or when the caller asks for them
        if(date.equals(now) || useCache){
            ArrayList<KnowSearchHintKeywordsBean.HintDataBean> list = settingsManager2.getHintData();
            // A reply is built with status 1000 so that cached and network hints reach onSuccess
            // in the same shape. No onStart is sent on this path.
            KnowSearchHintKeywordsBean bean = new KnowSearchHintKeywordsBean();
            bean.status = 1000;
            bean.data = list;
            listener.onSuccess(bean);
        }else{
            listener.onStart(null);

            HashMap<String, String> map = new HashMap<>();
            NetRequest.request(tag, context, 0, ApiUrls.SEARCH_HINTS_URL, map, false, KnowSearchHintKeywordsBean.class, new NetRequest.NetCallback<KnowSearchHintKeywordsBean>() {
                @Override
                public void onSuccess(KnowSearchHintKeywordsBean bean) {
                    onResultBean(bean);
                }

                @Override
                public void onParseBean(KnowSearchHintKeywordsBean bean) {
                    onParsed(bean);
                }

                @Override
                public void onError(VolleyError error) {
                    listener.onFail(error);
                }

                private void onParsed(KnowSearchHintKeywordsBean bean) {

                }

                private void onResultBean(KnowSearchHintKeywordsBean bean) {
                    super.onSuccess(bean);
                    if (bean.status == 1000) {
                        listener.onSuccess(bean);

                        // Only a non-empty list replaces the cache. An empty reply still reaches
                        // onSuccess, but the stored date stays old, so the next call without
                        // useCache asks the network again.
                        if(bean.data != null && bean.data.size() > 0){
                            // now was computed before the request, so the stored date is the day
                            // the call started, even if the reply arrives after midnight.
                            settingsManager2.setHintDate(now);
                            settingsManager2.setHintData(bean.data);
                        }
                    } else {
                        listener.onFail(bean);
                    }
                }
            });
        }
    }
}
