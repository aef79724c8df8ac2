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

    /**
     * Reads the keys name, gender, calendarType, birthDate and birthTime; missing keys keep their
     * unset values and malformed JSON changes nothing.
     */
    public void parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            name = obj.optString("name", name);
            gender = obj.optInt("gender", gender);
            calendarType = obj.optInt("calendarType", calendarType);
            birthDate = obj.optString("birthDate", birthDate);
            birthTime = obj.optString("birthTime", birthTime);
        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }
}
