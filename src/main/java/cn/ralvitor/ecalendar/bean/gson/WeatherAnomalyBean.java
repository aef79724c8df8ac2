package cn.ralvitor.ecalendar.bean.gson;

/**
 * Abnormal-climate notice of the weather data ("anomaly"), parsed with Gson.
 */
public class WeatherAnomalyBean {
    public String short_desc;
    public String icon;
}
