package cn.ralvitor.ecalendar.bean;

/**
 * Forecast of one day. date is "yyyyMMdd"; high and low are temperature texts; *Type is the
 * weather code (the *Code and icon* fields hold it as text). The transient
 * fields repeat values of the others under the names some screens use; WeatherBean fills them
 * when it loads from JSON.
 */
public class DailyWeather {
    public String date = "";
    public String high = "";
    public String low = "";
    public String sunrise = "";
    public String sunset = "";
    public String aqi = "";
    public String forecastUrl = "";
    public String forecastAirUrl = "";

    public String dayWeather = "";
    public String dayWindDirection = "";
    public String dayWindPower = "";
    public int dayType;
    public String dayBgPic = "";
    public String daySmPic = "";
    public String dayNotice = "";

    public String nightWeather = "";
    public String nightWindDirection = "";
    public String nightWindPower = "";
    public int nightType;
    public String nightBgPic = "";
    public String nightSmPic = "";
    public String nightNotice = "";

    public transient String tempHigh = "";
    public transient String tempLow = "";
    public transient String iconDay = "";
    public transient String iconNight = "";
    public transient String dayIconCode = "";
    public transient String nightIconCode = "";
    public transient String dayWeatherCode = "";
    public transient String nightWeatherCode = "";
    public transient String windDay = "";
    public transient String windNight = "";
    public transient String windDirDay = "";
    public transient String windDirNight = "";

    void linkAliases() {
        tempHigh = high;
        tempLow = low;
        iconDay = dayIconCode = dayWeatherCode = String.valueOf(dayType);
        iconNight = nightIconCode = nightWeatherCode = String.valueOf(nightType);
        windDay = dayWindPower;
        windNight = nightWindPower;
        windDirDay = dayWindDirection;
        windDirNight = nightWindDirection;
    }
}
