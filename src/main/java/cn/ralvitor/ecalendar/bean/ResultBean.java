package cn.ralvitor.ecalendar.bean;

/**
 * Plain API result: status "1000" is success, desc the server message.
 */
public class ResultBean {
    public String status = "";
    public String desc = "";
}
