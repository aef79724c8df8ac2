package cn.ralvitor.ecalendar.sync.event;

/**
 * Posted when the account's data should be read again.
 */
public class SyncRefreshEvent {
}
