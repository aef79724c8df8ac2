package cn.ralvitor.ecalendar.module.calendar.component.widget;

/**
 * Its class object is the lock under which a day's data is turned into a calendar card, so that
 * two cards do not build their day JSON at once.
 */
public final class CalendarSyncLock {
    private CalendarSyncLock() {
    }
}
