package cn.ralvitor.ecalendar.tools.task.util;

import android.content.ContentProviderResult;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Results of {@link CalendarTaskHelper}'s queries on the system calendar, delivered on the main
 * thread. Cursors are closed after the call returns.
 */
public interface TaskQueryCallback {

    /**
     * The reminders of an event, possibly empty.
     */
    void onRemindersQueried(ArrayList<ReminderUtil.ReminderEntry> reminders);

    /**
     * Whether the event's calendar lets the user change it.
     */
    void onEditableChecked(Cursor cursor, boolean canUpdate);

    /**
     * The invitees of the event (CalendarContract.Attendees rows).
     */
    void onAttendeesQueried(Cursor cursor);

    /**
     * The event row with the occurrence's begin and end. needUpdateRecord is false when the event
     * no longer exists.
     */
    void onEventQueried(Cursor cursor, Uri uri, long begin, long end, boolean needUpdateRecord);

    /**
     * Any other query finished.
     */
    void onQueryComplete(Cursor cursor);

    /**
     * A batch of changes was applied; op is the operation token, cookie what the caller passed.
     */
    void onBatchApplied(int op, Object cookie, ContentProviderResult[] results);
}
