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

    /**
     * Reads one moon_phases entry. Malformed JSON leaves the bean unchanged.
     */
    public void stringToBean(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            date = obj.optString("date");
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public boolean isToday() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return date != null && today.equals(date.replaceAll("\\D", ""));
    }
}
