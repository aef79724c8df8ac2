package cn.ralvitor.ecalendar.module.main.bean;

import cn.ralvitor.ecalendar.bean.AdItem;

/**
 * A tile of the tools page's entry grid: type 0 is a built-in entry with its picture and action
 * (1 add a note, 2 make a skin), type 1 an ad.
 */
public class ToolEnterBean {
    private int type;
    private int imageRes;
    private int action;
    private AdItem ad;

    public ToolEnterBean(int imageRes, int action) {
        this.type = 0;
        this.imageRes = imageRes;
        this.action = action;
    }

    public ToolEnterBean(AdItem ad) {
        this.type = 1;
        this.ad = ad;
    }

    public int getType() {
        return type;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getAction() {
        return action;
    }

    public AdItem getAd() {
        return ad;
    }
}
