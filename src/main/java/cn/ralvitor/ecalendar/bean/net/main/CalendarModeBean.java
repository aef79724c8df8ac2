package cn.ralvitor.ecalendar.bean.net.main;

/**
 * A look of the calendar page to choose from, shown by its picture.
 */
public class CalendarModeBean {
    /** Drawable of the picture. */
    public int picRes;
}
