package cn.ralvitor.ecalendar.tools.notice.festival;

/**
 * One section of a festival's details: heading, text and an optional picture URL.
 */
public class FestivalItem {
    public String title = "";
    public String content = "";
    public String imageUrl = "";
}
