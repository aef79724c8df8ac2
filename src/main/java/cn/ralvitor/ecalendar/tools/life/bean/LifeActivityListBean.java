package cn.ralvitor.ecalendar.tools.life.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list of timeline items. parse reads either one item object (single) or an object whose
 * "list" array holds the items.
 */
public class LifeActivityListBean {
    public ArrayList<Life_ItemBean> list = new ArrayList<>();
    /** The card that the items fill. */
    public int cardId;

    public void parse(JSONObject obj, boolean single) {
        list.clear();
        if (obj == null) {
            return;
        }
        cardId = obj.optInt("card_id");
        if (single) {
            Life_ItemBean item = new Life_ItemBean();
            item.parse(obj);
            list.add(item);
            return;
        }
        JSONArray array = obj.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject itemObj = array.optJSONObject(i);
            if (itemObj != null) {
                Life_ItemBean item = new Life_ItemBean();
                item.parse(itemObj);
                list.add(item);
            }
        }
    }
}
