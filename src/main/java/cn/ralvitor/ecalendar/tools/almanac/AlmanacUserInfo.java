package cn.ralvitor.ecalendar.tools.almanac;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The birth profile used for the fortune score, stored as JSON. Unset numbers are -1.
 */
public class AlmanacUserInfo {
    public String name = "";
    /**
     * 1 male, 0 female, -1 unset.
     */
    public int gender = -1;
    /**
     * 1 solar birth date, 0 lunar, -1 unset.
     */
    public int calendarType = -1;
    /**
     * yyyyMMdd.
     */
    public String birthDate = "";
    /**
     * HHmm, or "-1" when unknown.
     */
    public String birthTime = "";
    public String avatar = "";
    /** Where the user lives and where the user was born. */
    public String address = "";
    public String birthAddress = "";

    /**
     * Reads the keys name, gender, calendarType, birthDate, birthTime, avatar, address and
     * birthAddress; missing keys keep their unset values and malformed JSON changes nothing.
     */
    public void parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            name = obj.optString("name", name);
            gender = obj.optInt("gender", gender);
            calendarType = obj.optInt("calendarType", calendarType);
            birthDate = obj.optString("birthDate", birthDate);
            birthTime = obj.optString("birthTime", birthTime);
            avatar = obj.optString("avatar", avatar);
            address = obj.optString("address", address);
            birthAddress = obj.optString("birthAddress", birthAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The JSON that parse reads.
     */
    public String toJsonString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", name).put("gender", gender).put("calendarType", calendarType)
                    .put("birthDate", birthDate).put("birthTime", birthTime).put("avatar", avatar)
                    .put("address", address).put("birthAddress", birthAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
