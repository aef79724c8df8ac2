package cn.ralvitor.ecalendar.tools.life;

/**
 * One row of a feed list: its view type and the item it shows.
 */
public class LifeListItem {
    public int viewType;
    public Object data;
}
