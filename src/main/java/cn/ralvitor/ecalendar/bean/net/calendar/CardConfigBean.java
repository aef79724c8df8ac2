package cn.ralvitor.ecalendar.bean.net.calendar;

/**
 * One card of the calendar page's card list as the user arranges it: its name, whether it is
 * hidden, and whether it may be hidden at all.
 */
public class CardConfigBean {
    public String module_name;
    /** 1: the user hid the card. */
    public int hide;
    /** 1: the card may be hidden. */
    public int can_hide;

    public boolean canHide() {
        return can_hide == 1;
    }

    public boolean isHide() {
        return hide == 1;
    }
}
