package cn.ralvitor.ecalendar.tools.notice.festival;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of a festival, as sections.
 */
public class FestivalData {
    public ArrayList<FestivalItem> items = new ArrayList<>();

    /**
     * Reads a JSON array of sections, or an object holding it under "items", each section with
     * "title", "content" and "image". Malformed JSON gives no sections.
     */
    public static FestivalData parse(String json) {
        FestivalData data = new FestivalData();
        if (TextUtils.isEmpty(json)) {
            return data;
        }
        try {
            String text = json.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text)
                    : new JSONObject(text).optJSONArray("items");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                FestivalItem item = new FestivalItem();
                item.title = obj.optString("title");
                item.content = obj.optString("content");
                item.imageUrl = obj.optString("image");
                data.items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
