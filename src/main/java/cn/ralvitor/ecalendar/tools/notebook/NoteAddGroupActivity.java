package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Add or edit a note group. The int extra "noteGroupId" names the group to edit; without it a new
 * group is added. For now the page only shows which case it is.
 */
public class NoteAddGroupActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int groupId = getIntent().getIntExtra("noteGroupId", -1);

        LinearLayout root = PlainPage.build(this, groupId == -1 ? "新建分类" : "编辑分类", "noteGroupId = " + groupId);

        setContentView(root);
    }
}
