package cn.ralvitor.ecalendar.module.calendar.data;

import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardListBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calendar cards from their stored JSON, and the card config bundled with the app.
 */
public class CalendarCardRepository {
    private static final String CONFIG_ASSET = "calendar_card_config.json";

    /**
     * Parses the stored card list: an object with a "data" array of cards, or the array itself.
     * Each card parses its own data by module_type. Null when the JSON cannot be read or has no
     * card list (an error answer).
     */
    public CalendarCardListBean parseCardList(String json) {
        try {
            JSONArray array = json.trim().startsWith("[")
                    ? new JSONArray(json)
                    : new JSONObject(json).optJSONArray("data");
            if (array == null) {
                return null;
            }
            CalendarCardListBean bean = new CalendarCardListBean();
            bean.data = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                CalendarCardBean card = new CalendarCardBean();
                card.parseData(array.getJSONObject(i));
                bean.data.add(card);
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The card config in the app's assets, or null when there is none.
     */
    public static JSONObject readJsonConfig() {
        try {
            InputStream in = ApplicationManager.appContext.getAssets().open(CONFIG_ASSET);
            try {
                byte[] bytes = new byte[in.available()];
                int read = in.read(bytes);
                return new JSONObject(new String(bytes, 0, Math.max(read, 0), "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
