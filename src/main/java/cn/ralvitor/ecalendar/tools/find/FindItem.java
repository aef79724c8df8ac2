package cn.ralvitor.ecalendar.tools.find;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.AdItem;

/**
 * A group of the find list: its title and its tools, each opened as an AdItem.
 */
public class FindItem {
    public String title;
    public ArrayList<AdItem> tools = new ArrayList<>();
}
