package cn.ralvitor.ecalendar.bus.event;

import cn.ralvitor.ecalendar.bean.MainTabBean;

/**
 * Sticky event carrying the tab configuration fetched at start.
 */
public class MainTabEvent {
    public MainTabBean bean;
}
