package cn.ralvitor.ecalendar.refactoring.bean.data;

/**
 * The post a record was created from.
 */
public class ReferItem {
    public String name = "";
    public String url = "";
    public String postid = "";
    public String picurl = "";
}
