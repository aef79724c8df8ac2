package cn.ralvitor.ecalendar.update;

import org.json.JSONObject;

/**
 * The server's answer to an update check: code 1000 is a valid answer; versionCode 0 means none.
 */
public class UpdateResponse {
    public int code;
    public int versionCode;
    public String versionName = "";
    public int minVersionCode;
    public String desc = "";
    public String url = "";

    static UpdateResponse parse(String json) {
        UpdateResponse response = new UpdateResponse();
        try {
            JSONObject jo = new JSONObject(json);
            response.code = jo.optInt("status");
            JSONObject data = jo.optJSONObject("data");
            if (data != null) {
                response.versionCode = data.optInt("versionCode");
                response.versionName = data.optString("versionName");
                response.minVersionCode = data.optInt("minVersionCode");
                response.desc = data.optString("desc");
                response.url = data.optString("url");
            }
        } catch (Exception e) {
            // no answer or not JSON: code and versionCode stay 0
        }
        return response;
    }
}
