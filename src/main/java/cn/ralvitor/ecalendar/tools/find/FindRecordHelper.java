package cn.ralvitor.ecalendar.tools.find;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;

/**
 * The tools that the user opened, newest first, kept in the settings for the history page.
 */
public class FindRecordHelper {
    private static final String KEY_RECORDS = "find_tool_records";
    private static final int MAX_RECORDS = 20;

    /**
     * Puts the tool at the front of the history (once), dropping the oldest beyond 20.
     */
    public static void onItemClick(AdItem item) {
        ArrayList<AdItem> records = getRecords();
        for (Iterator<AdItem> it = records.iterator(); it.hasNext(); ) {
            if (it.next().id == item.id) {
                it.remove();
            }
        }
        records.add(0, item);
        while (records.size() > MAX_RECORDS) {
            records.remove(records.size() - 1);
        }
        SettingsManager2.getInstance(ApplicationManager.context).putString(KEY_RECORDS, new Gson().toJson(records));
    }

    public static ArrayList<AdItem> getRecords() {
        String json = SettingsManager2.getInstance(ApplicationManager.context).getString(KEY_RECORDS, "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<AdItem>>() {
        }.getType());
    }
}
