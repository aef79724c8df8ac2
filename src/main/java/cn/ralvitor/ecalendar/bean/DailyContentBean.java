package cn.ralvitor.ecalendar.bean;

/**
 * One entry of the daily sign (lot) texts; details holds its ten detail lines.
 */
public class DailyContentBean {
    public int id;
    public String title = "";
    /** The number, level (上上, 中平...) and poem of a fortune stick (see wongtaisin.ResultActivity). */
    public String number = "";
    public String level = "";
    public String poem = "";
    public String summary = "";
    public String content = "";
    public String explanation = "";
    public String remark = "";
    public String[] details = new String[10];
}
