package cn.ralvitor.ecalendar.bean;

/**
 * A note group (category) row.
 */
public class CalendarItemBean {
    public int id;
    public String serverId = "";
    public int flag;
    public int syncStatus;
    public String name = "";
    public String image = "";
    public long time;
    public int sortOrder;
    public int status;
    /**
     * Number of notes in the group.
     */
    public int count;
    public int colorRes;
}
