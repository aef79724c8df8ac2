/*
 * Holds a current-weather snapshot with an optional air-quality part and serializes it to and from
 * JSON under short keys such as wthr, shidu, wp and wd. toJson and fromJson use the same keys. The
 * air-quality data is nested under cma through AirQualityBean's own toJson and fromJson.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfo {

    public String time = "";
    public String weather = "";
    public String humidity = "";
    public String windPower = "";
    public String windDirection = "";
    /**
     * 14 is the type used both before any parse and whenever the JSON has no usable type value.
     */
    public int type = 14;
    public String typeDesc = "";
    public AirQualityBean cmaData;
    public String hourForecastUrl = "";


    public String toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("time", time);
            result.put("wthr", weather);
            result.put("shidu", humidity);
            result.put("wp", windPower);
            result.put("wd", windDirection);
            result.put("type", type);
            result.put("type_desc", typeDesc);
            // Without air-quality data the cma key is simply left out of the output.
            if (cmaData != null) {
                result.put("cma", cmaData.toJson());
            }
            result.put("hourfcUrl", hourForecastUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public void fromJson(String str) {
        if (str == null)
            return;
        if (str.equals(""))
            return;
        try {
            JSONObject obj = new JSONObject(str);
            time = obj.optString("time");
            weather = obj.optString("wthr");
            humidity = obj.optString("shidu");
            windPower = obj.optString("wp");
            windDirection = obj.optString("wd");
            // optInt falls back to 14 for a missing or non-numeric type, matching the field's
            // starting value.
            type = obj.optInt("type", 14);
            typeDesc = obj.optString("type_desc");
            // cmaData is rebuilt only when cma is present, so an earlier value survives JSON that
            // lacks the key.
            if (obj.has("cma")) {
                cmaData = new AirQualityBean();
                cmaData.fromJson(obj.optString("cma"));
            }
            hourForecastUrl = obj.optString("hourfcUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
