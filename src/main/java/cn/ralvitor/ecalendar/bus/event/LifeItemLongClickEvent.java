package cn.ralvitor.ecalendar.bus.event;

import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

/**
 * Posted when a feed item is long-pressed: the item and the source of the list that shows it.
 */
public class LifeItemLongClickEvent {
    public final Life_ItemBean item;
    public final String source;

    public LifeItemLongClickEvent(Life_ItemBean item, String source) {
        this.item = item;
        this.source = source;
    }
}
