package cn.ralvitor.ecalendar.event.bus;

/**
 * The weather cities changed. Type 2 is a switch between the cities of the list; other types
 * mean the list itself changed (a city was added).
 */
public class WeatherChangeEvent {
    public int type;
}
