/*
 * Runs system calendar queries through one AsyncQueryHandler. The int token tells reminder, event
 * and attendee results apart, and the cookie carries the caller's TaskQueryCallback. queryEvent
 * chains two queries: the event row is read first, and the attendee query starts from that result
 * only when the row exists. Deleting uses a plain worker thread and a main-looper Handler instead.
 * The handler closes each cursor as soon as the callback returns, so callbacks must copy what they
 * need.
 */
package cn.ralvitor.ecalendar.tools.task.util;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEventBean;

/**
 * Reads and deletes events of the system calendar (CalendarContract) off the main thread and
 * reports to a {@link TaskQueryCallback} on the main thread. Without calendar permission the
 * queries report nothing found.
 */
public class CalendarTaskHelper {
    /**
     * Tokens route each finished query in onQueryComplete; the values only need to differ from one
     * another.
     */
    private static final int TOKEN_REMINDERS = 1;
    private static final int TOKEN_EVENT = 2;
    private static final int TOKEN_ATTENDEES = 3;

    /**
     * These columns are read by name in onEventLoaded. DURATION is included because an event may
     * have no DTEND and carry a duration instead.
     */
    private static final String[] EVENT_PROJECTION = {
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Events.DURATION
    };

    private final ContentResolver mResolver;
    private final QueryHandler mQueryHandler;
    /**
     * Used only by deleteEvent, to get from its worker thread back to the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public CalendarTaskHelper(Activity activity) {
        mResolver = activity.getContentResolver();
        // AsyncQueryHandler delivers onQueryComplete on the looper of the thread that creates it,
        // so results come back on the thread that built this helper.
        mQueryHandler = new QueryHandler(mResolver);
    }

    /**
     * Reports the reminders of the event with the given content URI, fewest minutes first.
     */
    public void queryReminders(TaskQueryCallback callback, String eventUri) {
        // When parsing fails, -1 stays, so the query still runs and reports an empty list instead
        // of never calling back.
        long eventId = -1;
        try {
            eventId = ContentUris.parseId(Uri.parse(eventUri));
        } catch (Exception e) {
            // no event id in the URI: nothing matches
        }
        mQueryHandler.startQuery(TOKEN_REMINDERS, callback, CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES},
                CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(eventId)},
                CalendarContract.Reminders.MINUTES + " ASC");
    }

    /**
     * Reports whether the event can be edited, the event itself for the occurrence starting at
     * startMillis (0 = the first one), and then its invitees.
     */
    public void queryEvent(TaskQueryCallback callback, long eventId, long startMillis) {
        Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        // The EventQuery cookie carries startMillis and eventId through to onEventLoaded, which
        // needs both once the cursor arrives.
        mQueryHandler.startQuery(TOKEN_EVENT, new EventQuery(callback, uri, eventId, startMillis), uri,
                EVENT_PROJECTION, null, null, null);
    }

    /**
     * Deletes the event; onDeleted runs on the main thread once it is gone.
     */
    public void deleteEvent(SystemEventBean event, final Runnable onDeleted) {
        final Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.eventId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // onDeleted runs only when at least one row was removed; a zero count or an
                    // exception leaves it uncalled.
                    if (mResolver.delete(uri, null, null) > 0 && onDeleted != null) {
                        mMainHandler.post(onDeleted);
                    }
                } catch (Exception e) {
                    // A failed delete, such as a SecurityException without calendar permission, is
                    // only printed.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Length in milliseconds of an RFC 2445 duration such as "P1D" or "PT3600S"; 0 when absent.
     */
    private static long parseDurationMillis(String duration) {
        if (duration == null) {
            return 0;
        }
        long total = 0;
        long num = 0;
        int sign = 1;
        // Digits build up in num until a letter closes the number; the letter picks the unit, and
        // P and T count as zero. For "PT1H30M", H adds 1*3600000 and M adds 30*60000, for 5400000
        // in total.
        for (char c : duration.toUpperCase().toCharArray()) {
            if (c == '-') {
                sign = -1;
            } else if (Character.isDigit(c)) {
                num = num * 10 + (c - '0');
            } else {
                long unit = c == 'W' ? 604800000L : c == 'D' ? 86400000L : c == 'H' ? 3600000L
                        : c == 'M' ? 60000L : c == 'S' ? 1000L : 0;
                total += num * unit;
                num = 0;
            }
        }
        return sign * total;
    }

    private static class EventQuery {
        final TaskQueryCallback callback;
        final Uri uri;
        final long eventId;
        final long startMillis;

        EventQuery(TaskQueryCallback callback, Uri uri, long eventId, long startMillis) {
            this.callback = callback;
            this.uri = uri;
            this.eventId = eventId;
            this.startMillis = startMillis;
        }
    }

    private class QueryHandler extends AsyncQueryHandler {

        QueryHandler(ContentResolver resolver) {
            super(resolver);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            try {
                if (token == TOKEN_REMINDERS) {
                    ((TaskQueryCallback) cookie).onRemindersQueried(ReminderUtil.readReminders(cursor));
                } else if (token == TOKEN_EVENT) {
                    onEventLoaded((EventQuery) cookie, cursor);
                } else if (token == TOKEN_ATTENDEES) {
                    ((TaskQueryCallback) cookie).onAttendeesQueried(cursor);
                }
            } finally {
                // Every cursor is closed here after its callback, including the event cursor
                // passed on in onEventQueried.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        private void onEventLoaded(EventQuery query, Cursor cursor) {
            // A missing or empty row reports begin and end 0 with needUpdateRecord false; neither
            // onEditableChecked nor the attendee query runs.
            if (cursor == null || !cursor.moveToFirst()) {
                query.callback.onEventQueried(cursor, query.uri, 0, 0, false);
                return;
            }
            int accessLevel = cursor.getInt(cursor.getColumnIndexOrThrow(CalendarContract.Events.CALENDAR_ACCESS_LEVEL));
            // Contributor access or higher counts as editable.
            query.callback.onEditableChecked(cursor,
                    accessLevel >= CalendarContract.Events.CAL_ACCESS_CONTRIBUTOR);
            long dtStart = cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART));
            int endIndex = cursor.getColumnIndexOrThrow(CalendarContract.Events.DTEND);
            // Without DTEND the end is derived from DURATION: DTSTART 36000000 with "PT1H" gives
            // 39600000.
            long dtEnd = cursor.isNull(endIndex)
                    ? dtStart + parseDurationMillis(cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.DURATION)))
                    : cursor.getLong(endIndex);
            long begin = query.startMillis > 0 ? query.startMillis : dtStart;
            // The occurrence keeps the event's length: with startMillis 100000000 and a one-hour
            // event, end is 103600000. A negative span is clamped, so end never precedes begin.
            long end = begin + Math.max(0, dtEnd - dtStart);
            // onEditableChecked received the same cursor and may have moved it; this puts it back
            // on the event row.
            cursor.moveToFirst();
            query.callback.onEventQueried(cursor, query.uri, begin, end, true);
            // Started from inside the event result, so invitees arrive after onEventQueried. The
            // bare callback is the cookie for this token.
            startQuery(TOKEN_ATTENDEES, query.callback, CalendarContract.Attendees.CONTENT_URI,
                    new String[]{CalendarContract.Attendees.ATTENDEE_NAME, CalendarContract.Attendees.ATTENDEE_EMAIL},
                    CalendarContract.Attendees.EVENT_ID + "=?", new String[]{String.valueOf(query.eventId)},
                    null);
        }
    }
}
