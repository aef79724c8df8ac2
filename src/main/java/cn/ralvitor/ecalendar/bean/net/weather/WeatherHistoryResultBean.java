package cn.ralvitor.ecalendar.bean.net.weather;

import java.util.List;

/**
 * Answer of the weather history API: status 1000 with the days of one month, or a message.
 */
public class WeatherHistoryResultBean {
    public int status;
    public String desc;
    public List<WeatherHistoryBean> data;
}
