package cn.ralvitor.ecalendar.tools.life.bean;

/**
 * The app's own (house) feed ad: besides the common ad data it may carry a WeChat label.
 */
public abstract class HouseAd extends AdBean {
    public abstract String getWxText();
}
