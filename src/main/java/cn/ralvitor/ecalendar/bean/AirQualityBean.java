package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Air quality of a city ("evn") or of one forecast hour ("cma"). value is the AQI number shown
 * in the UI; fromJson takes it from "value", or from "aqi" when that key is missing.
 */
public class AirQualityBean {
    public String aqi = "";
    public String value = "";
    public String quality = "";
    public String mp = "";
    public String pm25 = "";
    public String pm10 = "";
    public String o3 = "";
    public String so2 = "";
    public String no2 = "";
    public String co = "";
    public String suggest = "";
    public String time = "";

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("aqi", aqi);
            obj.put("value", value);
            obj.put("quality", quality);
            obj.put("mp", mp);
            obj.put("pm25", pm25);
            obj.put("pm10", pm10);
            obj.put("o3", o3);
            obj.put("so2", so2);
            obj.put("no2", no2);
            obj.put("co", co);
            obj.put("suggest", suggest);
            obj.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Null, empty or malformed input leaves the fields unchanged.
     */
    public void fromJson(String str) {
        if (str == null || str.length() == 0) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(str);
            aqi = obj.optString("aqi");
            value = obj.optString("value", aqi);
            quality = obj.optString("quality");
            mp = obj.optString("mp");
            pm25 = obj.optString("pm25");
            pm10 = obj.optString("pm10");
            o3 = obj.optString("o3");
            so2 = obj.optString("so2");
            no2 = obj.optString("no2");
            co = obj.optString("co");
            suggest = obj.optString("suggest");
            time = obj.optString("time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
