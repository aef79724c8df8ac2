package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.weather.WeatherManager;

/**
 * Loads the weather of the user's city (SettingsManager city key and name) in the background,
 * keeps it in ApplicationManager (getWeatherBean) and gives today's forecast to the listener on
 * the main thread (null when there is no city or no weather). Loading starts when it is made.
 */
public class ScreenLauncher {
    private final Activity mActivity;
    private final ApplicationManager mAppManager;
    private final WeatherLoadListener mListener;
    private int mCityIndex;

    public interface WeatherLoadListener {
        void onWeatherLoaded(DailyWeather weather);
    }

    /**
     * @param cityIndex which of the user's cities; the app keeps one city (1), so every index
     *                  loads it
     */
    public ScreenLauncher(Activity activity, ApplicationManager appManager, WeatherLoadListener listener,
                          int cityIndex) {
        this(activity, appManager, listener, cityIndex, false);
    }

    /**
     * @param forceRefresh fetch from the server even when the cached weather is still fresh
     */
    public ScreenLauncher(Activity activity, ApplicationManager appManager, WeatherLoadListener listener,
                          int cityIndex, boolean forceRefresh) {
        mActivity = activity;
        mAppManager = appManager;
        mListener = listener;
        mCityIndex = cityIndex;
        load(forceRefresh);
    }

    public void reload(int cityIndex) {
        mCityIndex = cityIndex;
        load(false);
    }

    private void load(final boolean forceRefresh) {
        final Context context = mActivity.getApplicationContext();
        mAppManager.execute(new Runnable() {
            @Override
            public void run() {
                SettingsManager settings = SettingsManager.getInstance(context);
                String cityKey = settings.getCityKey();
                String cityName = settings.getCityName();
                WeatherBean bean = null;
                if (!TextUtils.isEmpty(cityKey)) {
                    try {
                        bean = forceRefresh ? WeatherManager.refreshWeather(context, cityName, cityKey)
                                : WeatherManager.getWeather(context, cityName, cityKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                        bean = WeatherManager.getCachedWeather(context, cityKey);
                    }
                }
                if (bean != null) {
                    mAppManager.setWeatherBean(bean);
                }
                final DailyWeather today = getToday(bean);
                mAppManager.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null && !mActivity.isFinishing()) {
                            mListener.onWeatherLoaded(today);
                        }
                    }
                });
            }
        });
    }

    private static DailyWeather getToday(WeatherBean bean) {
        if (bean == null || bean.forecastList == null) {
            return null;
        }
        int index = bean.getTodayIndex();
        return index >= 0 && index < bean.forecastList.size() ? bean.forecastList.get(index) : null;
    }
}
