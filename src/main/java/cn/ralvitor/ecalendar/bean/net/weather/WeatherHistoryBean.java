package cn.ralvitor.ecalendar.bean.net.weather;

/**
 * The weather of one past day ("yyyyMMdd").
 */
public class WeatherHistoryBean {
    public String date;
    public String high;
    public String low;
    public String aqi;
    public String wthr;
    public int type;
}
