package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.LifeIndexBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherInfo;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.module.weather.component.widget.WeatherMoonLayout;
import cn.ralvitor.ecalendar.module.weather.model.WeatherDataManager;
import cn.ralvitor.ecalendar.module.weather.ui.WeatherFragment;
import cn.ralvitor.ecalendar.weather.WeatherManager;

/**
 * The body of one city's weather page: the TodayWeatherView header (observation, air quality,
 * alarms, minute rain, today and tomorrow), the hourly and the 15-day forecast, the life indexes
 * and the moon phase. stop() loads the weather of the city (from the cache while it is fresh, else
 * from the server) and tells the listener the result and the end of the load; a failed load keeps
 * the weather shown.
 */
public class WeatherDisplayHelper {
    private Activity activity;
    private WeatherFragment.WeatherDataListener listener;
    private View contentView;
    private String cityKey = "";
    private String cityName = "";
    private WeatherBean weatherBean;
    private boolean userVisible = true;
    private TodayWeatherView todayWeatherView;

    public WeatherDisplayHelper(Activity activity, int cityId, WeatherFragment.WeatherDataListener listener) {
        this.activity = activity;
        this.listener = listener;
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_weather_display, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        todayWeatherView = new TodayWeatherView(activity);
        ((ViewGroup) contentView.findViewById(R.id.weather_today_container)).addView(todayWeatherView.getView());
        for (CityBean city : new WeatherDataManager().getCityList()) {
            if (city.id == cityId) {
                cityKey = city.cityKey;
                cityName = city.cityName;
            }
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The page became the visible one: its weather becomes the app's current weather.
     */
    public void release() {
        if (weatherBean != null) {
            ApplicationManager.getInstance().setWeatherBean(weatherBean);
        }
    }

    /**
     * The page is shown: the cached weather is bound until a load brings a newer one.
     */
    public void pause() {
        if (weatherBean == null && !TextUtils.isEmpty(cityKey)) {
            WeatherBean cached = WeatherManager.getCachedWeather(activity, cityKey);
            if (cached != null) {
                bindData(cached, true);
            }
        }
    }

    /**
     * Scrolling stopped: nothing of the page waits for it.
     */
    public void resume() {
    }

    /**
     * Loads the weather of the city in the background.
     */
    public void stop() {
        ApplicationManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                WeatherBean bean = null;
                try {
                    bean = WeatherManager.getWeather(activity, "", cityKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final WeatherBean result = bean;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(result);
                    }
                });
            }
        });
    }

    public void setUserVisible(boolean visible) {
        userVisible = visible;
        if (visible) {
            release();
        }
    }

    private void onLoaded(WeatherBean bean) {
        boolean success = bean != null && bean.status != 1 && !TextUtils.isEmpty(bean.city);
        if (success) {
            bindData(bean, false);
            cityName = bean.city;
        } else {
            pause();
        }
        if (listener != null) {
            listener.onWeatherResult(success, cityName);
            listener.onLoadFinished();
        }
    }

    private void bindData(WeatherBean bean, boolean isCache) {
        weatherBean = bean;
        if (userVisible) {
            release();
        }
        todayWeatherView.bindData(bean, isCache);

        LinearLayout hours = (LinearLayout) contentView.findViewById(R.id.weather_hour_list);
        hours.removeAllViews();
        for (WeatherInfo hour : bean.hourlyForecast) {
            addRow(hours, hour.time + "\n" + hour.weather + "\n" + hour.windDirection + hour.windPower);
        }
        LinearLayout days = (LinearLayout) contentView.findViewById(R.id.weather_day_list);
        days.removeAllViews();
        for (DailyWeather day : bean.forecast15) {
            addRow(days, activity.getString(R.string.weather_day_row, day.date, day.dayWeather, day.nightWeather,
                    day.low, day.high));
        }
        LinearLayout indexes = (LinearLayout) contentView.findViewById(R.id.weather_index_list);
        indexes.removeAllViews();
        for (LifeIndexBean index : bean.lifeIndexes) {
            addRow(indexes, index.name + ": " + index.value + "  " + index.desc);
        }
        ((WeatherMoonLayout) contentView.findViewById(R.id.weather_moon_layout)).bindData(bean);
    }

    private void text(int id, String text) {
        ((TextView) contentView.findViewById(id)).setText(text);
    }

    private void addRow(LinearLayout parent, String text) {
        TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_weather_display_row, parent, false);
        row.setText(text);
        parent.addView(row);
    }
}
