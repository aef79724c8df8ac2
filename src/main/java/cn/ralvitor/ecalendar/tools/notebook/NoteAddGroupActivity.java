package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Add or edit a note group. The int extra "noteGroupId" names the group to edit; without it a new
 * group is added. For now the page only shows which case it is.
 */
public class NoteAddGroupActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int groupId = getIntent().getIntExtra("noteGroupId", -1);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText(groupId == -1 ? "新建分类" : "编辑分类");
        root.addView(titleView);

        TextView extraView = new TextView(this);
        extraView.setText("noteGroupId = " + groupId);
        root.addView(extraView);

        setContentView(root);
    }
}
