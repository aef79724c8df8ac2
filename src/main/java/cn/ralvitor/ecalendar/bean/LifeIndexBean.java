package cn.ralvitor.ecalendar.bean;

/**
 * One life index of the weather data (dressing, UV ...). ext is the raw ext JSON; icon and
 * statsKey are read from it.
 */
public class LifeIndexBean {
    public String name = "";
    public String value = "";
    public String valueV2 = "";
    public String desc = "";
    public String link = "";
    public String ext = "";
    public String icon = "";
    public String statsKey = "";
}
