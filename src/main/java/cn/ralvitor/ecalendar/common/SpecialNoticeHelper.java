package cn.ralvitor.ecalendar.common;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Date line of the special reminders (sub categories 5017 and 5018), whose date is not a plain
 * day: it is kept as text in the record's data JSON under "dateText".
 */
public class SpecialNoticeHelper {

    public String getDateText(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            return new JSONObject(data).optString("dateText");
        } catch (Exception e) {
            return "";
        }
    }
}
