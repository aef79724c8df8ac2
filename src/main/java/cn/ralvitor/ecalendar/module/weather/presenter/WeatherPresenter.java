/*
 * Connects the weather screen to its model: loads saved cities, picks the one to show first, and
 * keeps the chosen city in settings as pages change. initWeatherCities fills mCityBeans, and
 * handleWeatherPageChange reads it, so page changes before a load do nothing. Change events of any
 * type but 2 reload the cities, while page changes post events of type 2 themselves.
 */
package cn.ralvitor.ecalendar.module.weather.presenter;

import org.greenrobot.eventbus.EventBus;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.event.bus.WeatherChangeEvent;
import cn.ralvitor.ecalendar.module.weather.model.WeatherDataManager;
import cn.ralvitor.ecalendar.module.weather.view.WeatherView;

import java.util.ArrayList;

public class WeatherPresenter implements BasePresenter {
    private WeatherDataManager mModel;
    private WeatherView mView;
    private ArrayList<CityBean> mCityBeans;
    /**
     * True until the first valid page change, so the opening page selection posts no city-change
     * event.
     */
    private boolean isFirstInit;

    public WeatherPresenter(WeatherView view) {
        this.mView = view;
        this.mModel = new WeatherDataManager();
        this.isFirstInit = true;
    }

    public void handleFragmentHiddenChanged(boolean hidden) {
        if (hidden) {
            this.mView.onFragmentHidden();
        } else {
            this.mView.onFragmentShown();
        }
    }

    public void initWeatherCities() {
        ArrayList<CityBean> list = mModel.getCityList();
        // A null or empty list shows the empty state and leaves mCityBeans as it was.
        if (list == null || list.isEmpty()) {
            mView.showEmpty();
        } else {
            this.mCityBeans = list;
            mView.showCities(list, getNowCityIndex(list));
        }
    }

    public void initAd() {
        AdItem adItem = WeatherDataManager.getAd("weather_header_icon");
        this.mView.showAd(adItem);
    }

    public void handleWeatherPageChange(int position) {
        // The bounds check skips positions past the loaded list, such as during a page change
        // before cities load.
        if (mCityBeans != null && !mCityBeans.isEmpty() && position < mCityBeans.size()) {
            this.mView.showCity(mCityBeans.get(position));
            //页面切换时记录当前城市
            CityBean cityBean = mCityBeans.get(position);
            // Both the last city id and the city key and name are saved, so getNowCityIndex can
            // match by id or by name on the next load.
            SettingsManager2.getInstance(ApplicationManager.appContext).setLastCityId(cityBean.id);
            SettingsManager.getInstance(ApplicationManager.appContext).setCity(cityBean.cityKey, cityBean.cityName);

            // From the second valid page change on, a type 2 event is posted; handleWeatherChange
            // ignores that type, so it does not trigger a reload.
            if (!isFirstInit) {
                //切换城市事件
                WeatherChangeEvent event = new WeatherChangeEvent();
                event.type = 2;
                EventBus.getDefault().post(event);
            }
            isFirstInit = false;
        }
    }

    /**
     * Matches by saved id when one is stored, else by saved city name. E.g. saved id 7 with ids
     * [3, 7, 9] gives 1. With id -1 the name is compared instead. No match, or an empty list,
     * gives 0.
     */
    private int getNowCityIndex(ArrayList<CityBean> list) {
        if (list != null && !list.isEmpty()) {
            int lastPosKey = SettingsManager2.getInstance(ApplicationManager.appContext).getLastCityId();

            String lastPosCityName = SettingsManager.getInstance(ApplicationManager.appContext).getCityName();
            for (int i = 0; i < list.size(); i++) {
                // With a stored id, names are never checked, so a deleted city falls back to index
                // 0.
                if (lastPosKey != -1) {
                    if (list.get(i).id == lastPosKey) {
                        return i;
                    }
                } else {
                    if (list.get(i).cityName.equals(lastPosCityName)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    public void handleWeatherChange(WeatherChangeEvent event) {
        // Type 2 is skipped because this presenter posts that type itself when the page changes.
        if (event.type != 2) {
            initWeatherCities();
        }
    }

    @Override
    public void clear() {
        // Cancels the model's pending rain request when the presenter is torn down.
        mModel.cancelRainRequest();
    }
}
