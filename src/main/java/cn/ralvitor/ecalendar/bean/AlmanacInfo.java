package cn.ralvitor.ecalendar.bean;

/**
 * What a day is suitable (yi) and unsuitable (ji) for, as space-separated words.
 */
public class AlmanacInfo {
    public String yi = "";
    public String ji = "";
}
