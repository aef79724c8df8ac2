package cn.ralvitor.ecalendar.bean.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Icons of one ad slot that change by date (extJson "mult_icons").
 */
public class AdDexIconBean {

    public List<IconBean> list = new ArrayList<>();

    public static class IconBean {
        public String icon;
        public String showTime;
        public String actionUrl;
    }

    /**
     * A null array gives an empty bean. Entries that are not objects are skipped.
     */
    public static AdDexIconBean parseBean(JSONArray array) {
        AdDexIconBean bean = new AdDexIconBean();
        if (array == null) {
            return bean;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            IconBean icon = new IconBean();
            icon.icon = obj.optString("icon");
            icon.showTime = obj.optString("showTime");
            icon.actionUrl = obj.optString("actionUrl");
            bean.list.add(icon);
        }
        return bean;
    }
}
