package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.bean.gson.WeatherAnomalyBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherRainBean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Weather of one city as parsed by WeatherManager and cached as JSON (toJson / fromJson).
 * status is 0 for a good parse and 1 for a failed one. Dates are "yyyyMMdd".
 * <p>
 * The transient fields are other names for the same data used by some screens: the forecast
 * lists are the same list object as forecast15, and the rest are filled by fromJson.
 */
public class WeatherBean {

    private static final Gson GSON = new Gson();

    private transient String cityKey = "";
    /**
     * When this bean was written to the cache; set by the reader, not stored in the JSON.
     */
    public transient long savedTime;
    public long updateTime;
    public int status;

    public String city = "";
    public String wcity = "";
    public String upper = "";
    public String htmlUrl = "";
    public String postId = "";
    public int postCount;
    public int circleCount;
    public String desc = "";

    public String temp = "";
    public String weather = "";
    public int type;
    public String windPower = "";
    public String windDirection = "";
    public String humidity = "";
    public String feelsLike = "";
    public String dayBgPic = "";
    public String daySmPic = "";
    public String nightBgPic = "";
    public String nightSmPic = "";

    public String sourceTitle = "";
    public String sourceIcon = "";
    public String sourceLink = "";

    public ArrayList<DailyWeather> forecast15 = new ArrayList<>();
    public ArrayList<DailyWeather> forecast40 = new ArrayList<>();
    public ArrayList<LifeIndexBean> lifeIndexes = new ArrayList<>();
    public ArrayList<WeatherInfo> hourlyForecast = new ArrayList<>();
    public ArrayList<ShareItem> xianhaoList = new ArrayList<>();
    public ArrayList<AlarmBean> alarms = new ArrayList<>();
    public AlarmBean alarm;
    public AirQualityBean airQuality;
    public WeatherAnomalyBean anomaly;
    public LifeIndexInfo weatherUrls;
    public ArrayList<WeatherMoonBean> moonPhases = new ArrayList<>();
    public HashMap<String, WeatherMoonBean> moonPhaseMap = new HashMap<>();
    /**
     * Minute precipitation data as sent by the server.
     */
    public JsonElement rainData;

    public transient ArrayList<DailyWeather> weatherDays = forecast15;
    public transient ArrayList<DailyWeather> dailyWeathers = forecast15;
    public transient ArrayList<DailyWeather> forecastList = forecast15;
    public transient ArrayList<DailyWeather> dailyList = forecast15;
    public transient ArrayList<WeatherMoonBean> moonList = moonPhases;
    public transient WeatherMoonBean todayMoon;
    public transient WeatherRainBean.RainInfo rainInfo;
    public transient WeatherRainBean.RainInfo minuteRain;
    public transient ArrayList<Limit> limitList = new ArrayList<>();
    public transient AirQualityBean aqi;
    public transient int errorCode;
    public transient String cityName = "";
    public transient String currentTemp = "";
    public transient String currentWeather = "";
    public transient String currentText = "";
    public transient String weatherText = "";
    public transient String currentWeatherCode = "";
    public transient String currentIconCode = "";
    public transient String windLevel = "";
    public transient ArrayList<AlarmBean> alarmList = alarms;
    public transient AlarmBean warningInfo;
    public transient String nowTemp = "";
    public transient String nowWeather = "";
    public transient AirQualityBean environment;

    /**
     * Plate-number restriction of one day, from the xianhao list.
     */
    public static class Limit {
        public String date = "";
        public String text = "";
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    /**
     * Replaces the stored fields with those of the JSON and refreshes the other names. savedTime
     * and the city key are kept. Null, empty or malformed input leaves the bean unchanged.
     */
    public void fromJson(String str) {
        if (str == null || str.length() == 0) {
            return;
        }
        try {
            WeatherBean bean = GSON.fromJson(str, WeatherBean.class);
            if (bean == null) {
                return;
            }
            for (Field field : WeatherBean.class.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) {
                    continue;
                }
                field.setAccessible(true);
                field.set(this, field.get(bean));
            }
            if (forecast15 == null) forecast15 = new ArrayList<>();
            if (forecast40 == null) forecast40 = new ArrayList<>();
            if (moonPhases == null) moonPhases = new ArrayList<>();
            if (xianhaoList == null) xianhaoList = new ArrayList<>();
            linkAliases();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void linkAliases() {
        weatherDays = dailyWeathers = forecastList = dailyList = forecast15;
        for (DailyWeather daily : forecast15) {
            daily.linkAliases();
        }
        for (DailyWeather daily : forecast40) {
            daily.linkAliases();
        }
        moonList = moonPhases;
        rainInfo = minuteRain = rainData == null || !rainData.isJsonObject() ? null
                : GSON.fromJson(rainData, WeatherRainBean.RainInfo.class);
        todayMoon = null;
        for (WeatherMoonBean moon : moonPhases) {
            if (moon.isToday()) {
                todayMoon = moon;
                break;
            }
        }
        limitList = new ArrayList<>();
        for (ShareItem item : xianhaoList) {
            Limit limit = new Limit();
            limit.date = item.fDate == null ? "" : item.fDate;
            limit.text = item.fNumber == null ? "" : item.fNumber;
            limitList.add(limit);
        }
        if (airQuality != null && (airQuality.value == null || airQuality.value.length() == 0)) {
            airQuality.value = airQuality.aqi;
        }
        aqi = airQuality;
        errorCode = status;
        cityName = city;
        currentTemp = temp;
        currentWeather = currentText = weatherText = weather;
        currentWeatherCode = currentIconCode = String.valueOf(type);
        windLevel = windPower;
        alarmList = alarms;
        warningInfo = alarm;
        nowTemp = temp;
        nowWeather = weather;
        environment = airQuality;
    }

    /**
     * The air quality as JSON, as the air-quality page is opened with it.
     */
    public String getEnvironmentData() {
        return airQuality == null ? "" : airQuality.toJson();
    }

    /**
     * Index of today in the daily forecast, -1 when today is not in it.
     */
    public int getTodayIndex() {
        String today = today();
        for (int i = 0; i < forecast15.size(); i++) {
            if (today.equals(digits(forecast15.get(i).date))) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the date in the daily forecast, -1 when it is not in it. */
    public int getForecastIndex(int year, int month, int day) {
        String date = String.format(Locale.US, "%04d%02d%02d", year, month, day);
        for (int i = 0; i < forecast15.size(); i++) {
            if (date.equals(digits(forecast15.get(i).date))) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the date in the moon phases, -1 when it is not in them. */
    public int getMoonIndex(int year, int month, int day) {
        String date = String.format(Locale.US, "%04d%02d%02d", year, month, day);
        for (int i = 0; i < moonPhases.size(); i++) {
            if (date.equals(digits(moonPhases.get(i).date))) {
                return i;
            }
        }
        return -1;
    }

    public int getDailyIndex() {
        return getTodayIndex();
    }

    /**
     * Index of today's entry in limitList, -1 when there is none.
     */
    public int getLimitIndex() {
        String today = today();
        for (int i = 0; i < limitList.size(); i++) {
            if (today.equals(digits(limitList.get(i).date))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A day's temperatures as "low~high°".
     */
    public static String formatTempRange(String high, String low) {
        return low + "~" + high + "°";
    }

    /**
     * The label of a forecast day (date as yyyyMMdd or with separators): 今天, 明天, else 周X.
     */
    public String getDayLabel(String date) {
        String day = digits(date);
        Calendar calendar = Calendar.getInstance();
        if (day.equals(today())) {
            return "今天";
        }
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        if (day.equals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime()))) {
            return "明天";
        }
        try {
            calendar.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(day));
            return "周" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        } catch (Exception e) {
            return date;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static String digits(String date) {
        return date == null ? "" : date.replaceAll("\\D", "");
    }
}
