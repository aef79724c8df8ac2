package cn.ralvitor.ecalendar.bean;

/**
 * One entry of the daily sign (lot) texts; details holds its ten detail lines.
 */
public class DailyContentBean {
    public int id;
    public String title = "";
    public String summary = "";
    public String content = "";
    public String explanation = "";
    public String remark = "";
    public String[] details = new String[10];
}
