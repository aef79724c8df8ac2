package cn.ralvitor.ecalendar.bean;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bottom tab configuration from the tab config API ("data" object). page_detail carries the tab
 * bar height and the list of tabs.
 */
public class MainTabBean {

    public double tabHeight;
    public ArrayList<TabItem> tabs = new ArrayList<>();

    public static class TabItem {
        public String tabId = "";
        public String name = "";
        public String icon = "";
        public String iconSelected = "";
        public String actionUrl = "";
    }

    /**
     * A null object leaves the bean empty. Tabs without an id are skipped.
     */
    public void parse(Context context, JSONObject data) {
        tabs.clear();
        if (data == null) {
            return;
        }
        JSONObject page = data.optJSONObject("page_detail");
        if (page == null) {
            return;
        }
        tabHeight = page.optDouble("height", 0);
        JSONArray array = page.optJSONArray("tabs");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null || obj.optString("tab_id").length() == 0) {
                continue;
            }
            TabItem tab = new TabItem();
            tab.tabId = obj.optString("tab_id");
            tab.name = obj.optString("name");
            tab.icon = obj.optString("icon");
            tab.iconSelected = obj.optString("icon_selected");
            tab.actionUrl = obj.optString("action_url");
            tabs.add(tab);
        }
    }
}
