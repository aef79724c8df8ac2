/*
 * Pairs a WeatherBean with a list of DailyWeather entries for one trend card.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.WeatherBean;

import java.util.List;

public class CalendarCardTrendBean {
    public WeatherBean weatherBean;
    public List<DailyWeather> weatherList;
}
