/*
 * One screen serves both adding and editing a group. When the extra is present, onCreate loads the
 * group row and fills the name field, and the title string shows which mode the screen is in.
 * onClick handles both buttons: any click that is not back tries to save. Saving inserts a new
 * group when none was loaded and updates the loaded bean otherwise, then posts the event and sets
 * RESULT_OK before closing.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.CalendarItemBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.record.NoteChangeEvent;

/**
 * Add or edit a note group. The int extra "noteGroupId" names the group to edit; without it a new
 * group is added. Saving stores the name, posts a NoteChangeEvent (3 added, 1 edited) and returns
 * RESULT_OK; an empty name is refused.
 */
public class NoteAddGroupActivity extends EFragmentActivity implements View.OnClickListener {
    private EditText nameEdit;
    private CalendarItemBean group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_add_group);
        nameEdit = (EditText) findViewById(R.id.et_group_name);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        // -1 marks a missing extra; an id that finds no row also leaves group null, so the screen
        // falls back to adding.
        int groupId = getIntent().getIntExtra("noteGroupId", -1);
        if (groupId != -1) {
            Cursor c = CalendarDbManager.getInstance(this).queryGroup(groupId);
            if (c.moveToFirst()) {
                group = new CalendarItemBean();
                // Columns are read by position, so these reads depend on the column order of
                // queryGroup's cursor.
                group.id = c.getInt(0);
                group.serverId = c.getString(1);
                group.flag = c.getInt(2);
                group.syncStatus = c.getInt(3);
                group.name = c.getString(4);
                group.image = c.getString(5);
                group.time = c.getLong(6);
                nameEdit.setText(group.name);
            }
            c.close();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(group == null ? R.string.note_group_add : R.string.note_group_edit);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, here only tv_save, goes on to save.
        if (v.getId() == R.id.tv_back) {
            close();
            return;
        }
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UiUtils.showToast(this, R.string.canNotNull);
            return;
        }
        CalendarDbManager dbManager = CalendarDbManager.getInstance(this);
        if (group == null) {
            // The row id returned by the insert is narrowed to int for the event.
            int id = (int) dbManager.insertGroup(name);
            EventBus.getDefault().post(new NoteChangeEvent(id, 3, name));
        } else {
            group.name = name;
            // A flag of 5 is kept; any other value becomes 6, and syncStatus goes back to 0 along
            // with the change.
            group.flag = group.flag == 5 ? 5 : 6;
            group.syncStatus = 0;
            dbManager.updateGroup(group);
            EventBus.getDefault().post(new NoteChangeEvent(group.id, 1, name));
        }
        // The result is set before close, so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        close();
    }
}
