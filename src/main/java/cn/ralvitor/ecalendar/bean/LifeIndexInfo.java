/*
 * Holds three weather-feature strings and converts them to and from a flat JSON object; fromJson
 * and toJson keep the w_ prefixed keys in step.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeIndexInfo {
    public String lifeIndexMore = "";// 生活指数
    public String forecast90 = "";// 90天预报
    public String gradualHour = "";// 逐小时预报

    /**
     * Keys missing from valid JSON overwrite the fields with empty strings; text that cannot be
     * parsed leaves the fields unchanged.
     */
    public void fromJson(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            lifeIndexMore = obj.optString("w_life_index_more");
            forecast90 = obj.optString("w_forecast_90");
            gradualHour = obj.optString("w_gradual_hour");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("w_life_index_more", lifeIndexMore);
            obj.put("w_forecast_90", forecast90);
            obj.put("w_gradual_hour", gradualHour);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty string signals that the object could not be built.
        return "";
    }
}
