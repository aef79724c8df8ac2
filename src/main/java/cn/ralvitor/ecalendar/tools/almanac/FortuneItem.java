package cn.ralvitor.ecalendar.tools.almanac;

import cn.ralvitor.ecalendar.bean.AdItem;

/**
 * One tool in the almanac's grid: title, icon (a URL, else the resource) and the ad it opens.
 */
public class FortuneItem {
    public String title;
    public String iconUrl;
    public AdItem adItem;
    public int iconRes;

    public FortuneItem(String title, String iconUrl, AdItem adItem, int iconRes) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.adItem = adItem;
        this.iconRes = iconRes;
    }
}
