package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.TextUtils;

import cn.calendar.cool.R;

/**
 * Weather types and their icons, and air quality levels.
 * <p>
 * A weather is turned into a type index (see the TYPE_ order below) from its code (the Chinese
 * weather code: 0 clear, 1 cloudy, 2 overcast, 3-12 and 19-25 rain, 13-17 and 26-28 snow, 18
 * fog, 20 and 29-31 dust, 53 haze), or from its text when the code is empty or unknown. The type
 * indexes ICONS.
 */
public class WeatherIcons {
    private static final int TYPE_SUNNY_DAY = 0;
    private static final int TYPE_SUNNY_NIGHT = 1;
    private static final int TYPE_CLOUDY_DAY = 2;
    private static final int TYPE_CLOUDY_NIGHT = 3;
    private static final int TYPE_OVERCAST = 4;
    private static final int TYPE_RAIN = 5;
    private static final int TYPE_THUNDER = 6;
    private static final int TYPE_SLEET = 7;
    private static final int TYPE_SNOW = 8;
    private static final int TYPE_FOG = 9;
    private static final int TYPE_DUST = 10;
    private static final int TYPE_HAZE = 11;
    private static final int TYPE_UNKNOWN = 12;

    /**
     * Icon of each type. Every type shows the generic weather icon until drawables per type are
     * added to the resources.
     */
    public static final int[] ICONS = {
            R.drawable.weather_no, R.drawable.weather_no, R.drawable.weather_no, R.drawable.weather_no,
            R.drawable.weather_no, R.drawable.weather_no, R.drawable.weather_no, R.drawable.weather_no,
            R.drawable.weather_no, R.drawable.weather_no, R.drawable.weather_no, R.drawable.weather_no,
            R.drawable.weather_no};
    public static final int[] iconRes = ICONS;
    public static final int[] icons = ICONS;
    public static final int[] cardIcons = ICONS;
    public static final int[] lifeIcons = ICONS;

    /** Background of each air quality level (good .. severe). */
    private static final int[] AQI_BACKGROUNDS = {R.drawable.aqi_bg_1, R.drawable.aqi_bg_2,
            R.drawable.aqi_bg_3, R.drawable.aqi_bg_4, R.drawable.aqi_bg_5, R.drawable.aqi_bg_6};

    /**
     * Type index of a weather, given its code, its text and whether it is day time.
     */
    public static int getIconIndex(String code, String text, boolean isDay) {
        int type = typeOfCode(code, isDay);
        if (type == TYPE_UNKNOWN) {
            type = typeOfText(text, isDay);
        }
        return type;
    }

    public static int getIconIndex(int type, String text, boolean isDay) {
        return getIconIndex(String.valueOf(type), text, isDay);
    }

    public static int getWeatherType(String code, String text, boolean isDay) {
        return getIconIndex(code, text, isDay);
    }

    private static int typeOfCode(String code, boolean isDay) {
        int c;
        try {
            c = Integer.parseInt(code == null ? "" : code.trim());
        } catch (NumberFormatException e) {
            return TYPE_UNKNOWN;
        }
        if (c == 0) return isDay ? TYPE_SUNNY_DAY : TYPE_SUNNY_NIGHT;
        if (c == 1) return isDay ? TYPE_CLOUDY_DAY : TYPE_CLOUDY_NIGHT;
        if (c == 2) return TYPE_OVERCAST;
        if (c == 4 || c == 5) return TYPE_THUNDER;
        if (c == 6) return TYPE_SLEET;
        if ((c >= 3 && c <= 12) || c == 19 || (c >= 21 && c <= 25)) return TYPE_RAIN;
        if ((c >= 13 && c <= 17) || (c >= 26 && c <= 28)) return TYPE_SNOW;
        if (c == 18) return TYPE_FOG;
        if (c == 20 || (c >= 29 && c <= 31)) return TYPE_DUST;
        if (c == 53) return TYPE_HAZE;
        return TYPE_UNKNOWN;
    }

    private static int typeOfText(String text, boolean isDay) {
        if (TextUtils.isEmpty(text)) return TYPE_UNKNOWN;
        if (text.contains("雷")) return TYPE_THUNDER;
        if (text.contains("雨夹雪")) return TYPE_SLEET;
        if (text.contains("雪")) return TYPE_SNOW;
        if (text.contains("雨")) return TYPE_RAIN;
        if (text.contains("霾")) return TYPE_HAZE;
        if (text.contains("雾")) return TYPE_FOG;
        if (text.contains("沙") || text.contains("尘")) return TYPE_DUST;
        if (text.contains("阴")) return TYPE_OVERCAST;
        if (text.contains("云")) return isDay ? TYPE_CLOUDY_DAY : TYPE_CLOUDY_NIGHT;
        if (text.contains("晴")) return isDay ? TYPE_SUNNY_DAY : TYPE_SUNNY_NIGHT;
        return TYPE_UNKNOWN;
    }

    /**
     * Air quality level of an AQI value: 0 good (up to 50), 1 moderate (100), 2 light (150),
     * 3 medium (200), 4 heavy (300), 5 severe.
     */
    private static int aqiLevel(String value) {
        int aqi;
        try {
            aqi = Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        if (aqi <= 50) return 0;
        if (aqi <= 100) return 1;
        if (aqi <= 150) return 2;
        if (aqi <= 200) return 3;
        if (aqi <= 300) return 4;
        return 5;
    }

    /** Name of the air quality level of an AQI value, from R.array.time_line_weather_enviroment_level. */
    public static String getAqiLevel(Context context, String value) {
        String[] names = context.getResources().getStringArray(R.array.time_line_weather_enviroment_level);
        int level = aqiLevel(value);
        return level < names.length ? names[level] : "";
    }

    /** Level name and value of an AQI, e.g. "良72". */
    public static String getAqiText(Context context, String value) {
        return getAqiLevel(context, value) + value;
    }

    public static String getAirQualityName(Context context, String value) {
        return getAqiLevel(context, value);
    }

    public static int getAqiBackground(String value) {
        return AQI_BACKGROUNDS[aqiLevel(value)];
    }

    public static int getAirColorRes(String value) {
        return getAqiBackground(value);
    }
}
