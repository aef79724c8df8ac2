package cn.ralvitor.ecalendar.bean.net.weather;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Moon phase of one day from the weather data ("moon_phases").
 */
public class WeatherMoonBean {
    /**
     * "yyyyMMdd"; other separators are ignored when comparing.
     */
    public String date = "";
    public String name = "";
    public String img = "";
    public String rise_time = "";
    public String fall_time = "";
    /** -1: the moon rose (or sets) the day before, 1: the day after, 0: this day. */
    public int rise_time_flag;
    public int fall_time_flag;

    /**
     * Reads one moon_phases entry. Malformed JSON leaves the bean unchanged.
     */
    public void stringToBean(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            date = obj.optString("date");
            name = obj.optString("name");
            img = obj.optString("img");
            rise_time = obj.optString("rise_time");
            fall_time = obj.optString("fall_time");
            rise_time_flag = obj.optInt("rise_time_flag");
            fall_time_flag = obj.optInt("fall_time_flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isToday() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return date != null && today.equals(date.replaceAll("\\D", ""));
    }
}
