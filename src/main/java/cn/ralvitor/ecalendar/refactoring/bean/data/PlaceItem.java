package cn.ralvitor.ecalendar.refactoring.bean.data;

/**
 * Place of a record; x and y are the coordinates as text.
 */
public class PlaceItem {
    public String name = "";
    public String address = "";
    public String x = "";
    public String y = "";
}
