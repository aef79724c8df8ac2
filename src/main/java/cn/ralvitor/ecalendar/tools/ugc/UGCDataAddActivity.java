package cn.ralvitor.ecalendar.tools.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Editor for user records (notes, reminders, birthdays, countdowns). For now it shows the record
 * it was asked to edit. Extras used by the callers:
 * "selectType" (int: 0 note, 1 task, 2 festival/birthday, 6 ...), "data_id" (int record id),
 * "data_sub_catid" (int), "isSysCalendar" (boolean), "startMillis" and "eventId" (long, system
 * calendar events).
 */
public class UGCDataAddActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        StringBuilder sb = new StringBuilder();
        sb.append("selectType = ").append(intent.getIntExtra("selectType", -1)).append('\n');
        sb.append("data_id = ").append(intent.getIntExtra("data_id", -1)).append('\n');
        sb.append("data_sub_catid = ").append(intent.getIntExtra("data_sub_catid", -1)).append('\n');
        sb.append("isSysCalendar = ").append(intent.getBooleanExtra("isSysCalendar", false)).append('\n');
        sb.append("startMillis = ").append(intent.getLongExtra("startMillis", 0L)).append('\n');
        sb.append("eventId = ").append(intent.getLongExtra("eventId", -1L));

        LinearLayout root = PlainPage.build(this, "编辑记录", sb.toString());

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
    }
}
