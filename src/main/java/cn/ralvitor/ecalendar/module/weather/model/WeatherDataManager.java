/*
 * Supplies the weather screen's data: a static cache of ad items loaded from PeacockManager by
 * position name, click records that hide an ad once it has been clicked, the saved city list from
 * the local database, and monthly weather history fetched over the network and cached for one city
 * at a time. getAd loads the ad cache lazily, and clearAdCache makes the next getAd load it again.
 * History follows fetchWeatherHistory, then cacheHistory, then getHistory. Request tags include
 * this instance's identity, so each cancel method affects only this instance's requests.
 */
package cn.ralvitor.ecalendar.module.weather.model;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherHistoryBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherHistoryResultBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeatherDataManager {


    /**
     * Static, so shared by every instance. It is keyed by position name and holds at most one item
     * per position.
     */
    private static HashMap<String, AdItem> adCache;
    /**
     * Object.toString adds the class name and identity hash, so two instances get different tags.
     */
    private final String rainRequestTag = "request_weather_rain" + toString();
    private final String historyRequestTag = "request_weather_history" + toString();
    private final String anomalyRequestTag = "request_weather_anomaly" + toString();
    /**
     * The outer key is the date string given to cacheHistory; the inner key is each bean's own
     * date.
     */
    private HashMap<String, HashMap<String, WeatherHistoryBean>> historyCache;
    /**
     * The city whose history the cache holds; getHistory compares against it.
     */
    private String cityKey;

    public static AdItem getAd(String key) {
        if (adCache == null) {
            loadAds();
        }

        // If loading found no ads, the map is empty and every key returns null.
        if (adCache != null && !adCache.isEmpty()) {
            return adCache.get(key);
        }
        return null;
    }

    public static void clearAdCache() {
        if (adCache != null) {
            adCache.clear();
            adCache = null;
        }
    }

    /**
     * Builds a fresh map on each call and replaces the static one. The first five positions always
     * load; the other seven load only when the user is not ad-free. It returns the same map it
     * stores.
     */
    public static HashMap<String, AdItem> loadAds() {
        adCache = new HashMap<>();
        adCache.clear();
        final PeacockManager peacockManager = PeacockManager.getInstance(ApplicationManager.context, AppConstants.PEACOCK_KEY);
        loadAd(peacockManager, 70, "weather_header_icon");
        loadAd(peacockManager, 70, "weather_right_icon");
        loadAd(peacockManager, 70, "weather_right_banner");
        loadAd(peacockManager, 70, "weather_small_icon_right");
        loadAd(peacockManager, 70, "weather_small_icon_left");
        if (!UiUtils.isAdFree()) {
            loadAd(peacockManager, 70, "weather_24_hour");
            loadAd(peacockManager, 70, "weather_15_day");
            loadAd(peacockManager, 70, "weather_sunrise_sunset");
            loadAd(peacockManager, 29, "weather_banner");
            loadAd(peacockManager, 70, "weather_rainfall");
            loadAd(peacockManager, 70, "weather_alarm");
            loadAd(peacockManager, 70, "weather_anomaly");
        }

        return adCache;
    }

    /**
     * Only the first item of the parsed list is kept. Empty or unparsable data leaves the position
     * absent, so getAd returns null for it.
     */
    private static void loadAd(PeacockManager peacockManager, int channel, String position) {
        final String adData = peacockManager.getCommonADJSONData(ApplicationManager.context
                , channel, position);
        if (!StringUtils.isEmpty(adData)) {
            final AdList adList = AdList.parse(adData, SettingsManager2.getInstance(ApplicationManager.context));
            if (adList != null && adList.adList != null && !adList.adList.isEmpty()) {
                adCache.put(position, adList.adList.get(0));
            }
        }
    }

    /**
     * Reads column 0 as the id, column 1 as the name and column 2 as the city key. The sort column
     * is read only if the cursor has it. Rows with an empty name are deleted while the list is
     * built. An exception is printed and the cities collected so far are returned.
     */
    public ArrayList<CityBean> getCityList() {
        ArrayList<CityBean> cityList = new ArrayList<>();
        try {
            CalendarDbManager dbM = CalendarDbManager.getInstance(ApplicationManager.context);
            final Cursor csr = dbM.queryWeatherCities();
            if (csr != null && csr.moveToFirst()) {
                do {
                    final String cityName = csr.getString(1);
                    if (!StringUtils.isEmpty(cityName)) {
                        CityBean city = new CityBean();
                        city.cityKey = csr.getString(2);
                        city.cityName = cityName;
                        city.id = csr.getInt(0);
                        final int idx = csr.getColumnIndex("sort");
                        if (idx != -1) {
                            city.sort = csr.getInt(idx);
                        }
                        cityList.add(city);
                    } else {
                        // Rows without a name are removed
                        dbM.deleteWeatherCity(csr.getInt(0));
                    }
                } while (csr.moveToNext());
                csr.close();
            } else if (csr != null) {
                csr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cityList;
    }

    /**
     * An ad is hidden before its startTime or when the saved record equals "id,startTime" for this
     * exact ad. For example, with startTime 5000 and a current time of 4000 the method returns
     * false. A record with no comma throws on splits[1]; the exception is caught and adClick stays
     * false.
     */
    public static boolean shouldShowAd(AdItem model) {
        if (model == null) {
            return false;
        }

        String adIds = SettingsManager2.getInstance(ApplicationManager.context).getAdClickRecord(model.id);
        boolean adClick = false;
        if (!StringUtils.isEmpty(adIds)) {
            try {
                final String ad_show_position = String.valueOf(model.id);
                final String ad_show_order = String.valueOf(model.startTime);
                final String[] splits = TextUtils.split(adIds, ",");
                adClick = TextUtils.equals(splits[0], ad_show_position) && TextUtils.equals(splits[1], ad_show_order);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return !(System.currentTimeMillis() < model.startTime || adClick);

    }

    public static void recordAdClick(final AdItem model) {
        if (model == null) {
            return;
        }
        // Stored as "id,startTime" so the same ad is not shown again after a click
        SettingsManager2.getInstance(ApplicationManager.context).saveAdClickRecord(model.id,
                model.id + "," + model.startTime);
        // Reports the click to PeacockManager as a "click" event with the ad's own arguments.
        ADEventBean bean = new ADEventBean("click", System.currentTimeMillis(), model.id, 13, model.eventArgs);
        bean.tongji_type = 1;
        bean.tongji_url = "";
        PeacockManager.getInstance(ApplicationManager.context, AppConstants.PEACOCK_KEY).addAdEventUGC(ApplicationManager.context, bean);

    }

    /**
     * The listener gets onStart(null) first. Status 1000 passes bean.data to onSuccess, any other
     * status passes bean.desc to onFail, and a network failure passes the VolleyError. A null bean
     * reaches no callback.
     */
    public void fetchWeatherHistory(int year, int month, String cityKey, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("city_key", cityKey);
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        NetRequest.get(historyRequestTag, ApplicationManager.context, ApiUrls.BASE_URL +
                        "/Ecalender/api/weather/history", params,
                WeatherHistoryResultBean.class, new NetRequest.NetCallback<WeatherHistoryResultBean>() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onStart(null);
                        }
                    }

                    @Override
                    public void onSuccess(WeatherHistoryResultBean bean) {
                        if (listener != null && bean != null) {
                            if (bean.status == 1000) {
                                listener.onSuccess(bean.data);
                            } else {
                                listener.onFail(bean.desc);
                            }
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        if (listener != null) {
                            listener.onFail(error);
                        }
                    }
                });
    }

    /**
     * cityKey is updated even when data is empty. Beans without a date are skipped, and a later
     * call with the same date replaces that month's map.
     */
    public void cacheHistory(String cityKey, String date, List<WeatherHistoryBean> data) {
        if (historyCache == null) {
            historyCache = new HashMap<>();
        }

        this.cityKey = cityKey;

        if (data == null || data.isEmpty()) {
            return;
        }
        HashMap<String, WeatherHistoryBean> historyBeanHashMap = new HashMap<>();
        for (WeatherHistoryBean bean : data) {
            if (!StringUtils.isEmpty(bean.date)) {
                historyBeanHashMap.put(bean.date, bean);
            }
        }

        historyCache.put(date, historyBeanHashMap);
    }

    /**
     * A lookup for a different city clears the cache and returns null. For example, with history
     * cached for city A, asking for B empties it; cityKey stays A, so later lookups for A also
     * return null until cacheHistory runs again.
     */
    public WeatherHistoryBean getHistory(String cityKey, String month, String day) {
        if (!StringUtils.isEqual(cityKey, this.cityKey)) {
            reset();
            return null;
        }

        if (StringUtils.isEmpty(day) || StringUtils.isEmpty(month)) {
            return null;
        }

        // month must equal the date key given to cacheHistory, and day must equal a bean's date
        // string.
        if (historyCache == null || historyCache.isEmpty() || !historyCache.containsKey(month)) {
            return null;
        }

        HashMap<String, WeatherHistoryBean> monthBean = historyCache.get(month);

        if (monthBean == null || monthBean.isEmpty() || !monthBean.containsKey(day)) {
            return null;
        }

        WeatherHistoryBean resultBean = monthBean.get(day);

        if (resultBean != null) {
            return resultBean;
        }

        return null;
    }

    /** Empties the cached history. */
    public void reset() {
        if (historyCache != null) {
            historyCache.clear();
        }
    }

    /**
     * Cancels only the requests tagged by this instance; requests from other instances keep
     * running.
     */
    public void cancelRainRequest() {
        NetRequest.cancel(rainRequestTag, ApplicationManager.context);
    }

    public void cancelHistoryRequest() {
        NetRequest.cancel(historyRequestTag, ApplicationManager.context);
    }
}
