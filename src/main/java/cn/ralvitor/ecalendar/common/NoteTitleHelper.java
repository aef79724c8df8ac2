package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;

/**
 * Display names of note/task groups. The pseudo groups have fixed names: -2 is "all" (worded for
 * notes, tasks or articles), -1 the default group and -32 the system calendar. Any other id is a
 * user group whose name is read from the database.
 */
public class NoteTitleHelper {

    public static String getGroupName(Context context, int groupId, boolean isNote) {
        return getGroupName(context, groupId, isNote, false);
    }

    public static String getGroupName(Context context, int groupId, boolean isNote, boolean isArticle) {
        if (groupId == -2) {
            if (isArticle) {
                return "全部文章";
            }
            return isNote ? "全部记事" : "全部待办";
        }
        if (groupId == -1) {
            return context.getString(R.string.default_cat);
        }
        if (groupId == -32) {
            return context.getString(R.string.isopensyscalendar);
        }
        String name = "";
        // Column 4 of a group row is its name (id, serverId, flag, syncStatus, name, image, time).
        Cursor cursor = CalendarDbManager.getInstance(context).queryGroup(groupId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(4);
            }
            cursor.close();
        }
        // A group that no longer exists falls back to the default group's name.
        if (name == null || name.length() == 0) {
            name = context.getString(R.string.default_cat);
        }
        return name;
    }
}
