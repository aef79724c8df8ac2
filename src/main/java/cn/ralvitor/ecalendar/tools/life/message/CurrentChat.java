package cn.ralvitor.ecalendar.tools.life.message;

/**
 * The user whose private chat is open, 0 when none is.
 */
public class CurrentChat {
    public static long userId;
}
