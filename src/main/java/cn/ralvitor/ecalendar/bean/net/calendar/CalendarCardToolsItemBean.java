/*
 * Holds a tools card's list of AdItem entries and one banner AdItem.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import cn.ralvitor.ecalendar.bean.AdItem;

import java.util.List;

public class CalendarCardToolsItemBean {
    public List<AdItem> items;
    public AdItem banner;
}
