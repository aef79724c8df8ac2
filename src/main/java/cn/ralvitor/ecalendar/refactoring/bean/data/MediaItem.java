package cn.ralvitor.ecalendar.refactoring.bean.data;

/**
 * One attachment of a record. type 1 is an image.
 */
public class MediaItem {
    public String path = "";
    public int type;
}
