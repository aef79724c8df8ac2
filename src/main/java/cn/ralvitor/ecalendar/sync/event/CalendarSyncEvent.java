package cn.ralvitor.ecalendar.sync.event;

/**
 * Posted when WeChat handed back an authorisation that BirthdaySyncManager has stored, so that
 * the page that asked for it can bind the account.
 */
public class CalendarSyncEvent {
}
