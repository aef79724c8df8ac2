package cn.ralvitor.ecalendar.bean;

/**
 * A weather warning. source is 1 for entries of the "alarms" list, 0 for the single "alarm".
 */
public class AlarmBean {
    public String type = "";
    public String degree = "";
    public String desc = "";
    public String details = "";
    public String location = "";
    public String content = "";
    public String icon = "";
    public String iconBig = "";
    public String pubTime = "";
    public int source;
}
