/*
 * Screen calls the weather presenter makes to show the city list, the empty state, an ad, or a
 * single city.
 */
package cn.ralvitor.ecalendar.module.weather.view;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.ArrayList;

public interface WeatherView extends BaseView {
    /**
     * pos is the index of the city to show first, from the saved id or name, or 0.
     */
    void showCities(ArrayList<CityBean> list, int pos);
    void showEmpty();
    void showAd(AdItem adItem);

    void onFragmentHidden();
    void onFragmentShown();

    void showCity(CityBean cityBean);

}
