package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Posted when the calendar page changes the icon its tab shows; icon is the icon-font glyph.
 */
public class IconEvent {
    public String icon;
}
