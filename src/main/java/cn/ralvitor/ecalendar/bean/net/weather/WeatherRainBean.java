package cn.ralvitor.ecalendar.bean.net.weather;

import com.google.gson.JsonElement;

/**
 * Response of the minute precipitation API. data is kept as sent.
 */
public class WeatherRainBean {
    public int status;
    public JsonElement data;
}
