package cn.ralvitor.ecalendar.refactoring.bean.data;

/**
 * A person invited to a record.
 */
public class Peoples {
    public String name = "";
    public String phone = "";
    public String icon = "";
    public int type;
}
