/*
 * Pairs a single DailyWeather entry with a WeatherMoonBean in one card payload.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherMoonBean;

public class CalendarCardWeatherBean {
    public DailyWeather weatherBean;
    public WeatherMoonBean weatherMoonBean;
}
