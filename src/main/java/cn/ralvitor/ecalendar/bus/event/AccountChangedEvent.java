package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when the signed-in account changes.
 */
public class AccountChangedEvent {
    /** The account's profile changed (not the account itself). */
    public boolean userInfoChanged;
}
