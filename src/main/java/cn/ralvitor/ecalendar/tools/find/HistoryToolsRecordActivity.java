/*
 * Shows the saved tool history, newest first, as one button per tool, with the empty-state text
 * visible only when the history is empty.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * The tools that the user opened lately, newest first; a tap opens the tool again.
 */
public class HistoryToolsRecordActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_tools);
        findViewById(R.id.button_back).setOnClickListener(v -> close());
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.history_list_layout);
        // Read once here; a later tap reorders the saved history, but these buttons keep their
        // order until the screen is built again.
        ArrayList<AdItem> records = FindRecordHelper.getRecords();
        findViewById(R.id.history_empty_txt).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        for (final AdItem tool : records) {
            TextView toolView = (TextView) getLayoutInflater().inflate(R.layout.item_find_tool, listLayout, false);
            toolView.setText(tool.title);
            toolView.setOnClickListener(v -> {
                // As in FindAdapter, the tap moves the tool to the front of the history before
                // AdList opens it.
                FindRecordHelper.onItemClick(tool);
                AdList.open(this, tool, 0);
            });
            listLayout.addView(toolView);
        }
    }
}
