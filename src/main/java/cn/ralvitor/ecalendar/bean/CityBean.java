package cn.ralvitor.ecalendar.bean;

/**
 * A weather city of the user's list: its row id, key, name and place in the list; a located
 * place also has its street.
 */
public class CityBean {
    public int id;
    public String cityKey = "";
    public String cityName = "";
    public int sort;
    public String street = "";
}
