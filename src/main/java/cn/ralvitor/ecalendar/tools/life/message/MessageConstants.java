package cn.ralvitor.ecalendar.tools.life.message;

/**
 * Constants shared by the private-message screens and the push handler.
 */
public class MessageConstants {

    /**
     * Sender id of messages the service sends on the user's own behalf (feedback replies). Such
     * pushes are broadcast to the open chat instead of being shown as a notification.
     */
    public static final long SELF_SENDER_ID = 1L;
}
