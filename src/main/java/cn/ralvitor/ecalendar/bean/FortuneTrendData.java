package cn.ralvitor.ecalendar.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The fortune page's "destined" list for a score: {"items":[{"title","desc","icon","url"}]}.
 */
public class FortuneTrendData {
    public ArrayList<Item> items = new ArrayList<>();

    public static class Item {
        public String title;
        public String desc;
        public String iconUrl;
        public String actionUrl;
    }

    /**
     * Replaces the items with those of data; false when data holds no item list.
     */
    public boolean parse(JSONObject data) {
        JSONArray array = data.optJSONArray("items");
        if (array == null) {
            return false;
        }
        items.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            Item item = new Item();
            item.title = obj.optString("title");
            item.desc = obj.optString("desc");
            item.iconUrl = obj.optString("icon");
            item.actionUrl = obj.optString("url");
            items.add(item);
        }
        return true;
    }
}
