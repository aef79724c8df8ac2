/*
 * Reads the unsynced records once, when the activity is created, and shows them in a two-line
 * list. Each cursor row is read into an EcalendarTableDataBean through
 * CalendarDbManager.readRecord and turned into a map with a "title" and an "info" string. A
 * SimpleAdapter binds those two keys to the text1 and text2 views of the platform's two-line item.
 * The empty-state view is visible only when the cursor gave no rows.
 */
package cn.ralvitor.ecalendar;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;

/**
 * The records that a sync could not upload, opened from the sync result: the records still
 * waiting to be synced (CalendarDbManager.queryUnsyncedData), each with its title (or its text)
 * and its date, a deleted one marked so.
 */
public class ShowNotSyncDataActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_sync_data);
        List<Map<String, String>> rows = new ArrayList<>();
        Cursor c = CalendarDbManager.getInstance(this).queryUnsyncedData();
        while (c.moveToNext()) {
            EcalendarTableDataBean bean = new EcalendarTableDataBean();
            CalendarDbManager.readRecord(c, bean);
            Map<String, String> row = new HashMap<>();
            // Falls back to the note when the title is empty. If both are empty, the next line
            // shows the no_title string instead.
            String title = TextUtils.isEmpty(bean.title) ? bean.note : bean.title;
            row.put("title", TextUtils.isEmpty(title) ? getString(R.string.no_title) : title);
            // A startYear of 0 or less counts as "no date" and gives an empty string. The parts
            // are not zero-padded, so month 3 prints as "3".
            String date = bean.startYear > 0 ? bean.startYear + "-" + bean.startMonth + "-" + bean.startDay : "";
            // flag 7 appends the "deleted" text. trim drops the leading space that would be left
            // when the date is empty, so the info is then only that text.
            row.put("info", bean.flag == 7 ? (date + " " + getString(R.string.not_sync_deleted)).trim() : date);
            rows.add(row);
        }
        // The cursor is closed only after every row has been copied into the maps. The adapter
        // holds only those copies.
        c.close();
        findViewById(R.id.tv_not_sync_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        ((ListView) findViewById(R.id.lv_not_sync)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[]{"title", "info"},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
