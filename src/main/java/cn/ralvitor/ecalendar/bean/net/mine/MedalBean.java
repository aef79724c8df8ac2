package cn.ralvitor.ecalendar.bean.net.mine;

/**
 * A medal that a user earned.
 */
public class MedalBean {
    public String name;
    public String icon;
    public String desc;
}
