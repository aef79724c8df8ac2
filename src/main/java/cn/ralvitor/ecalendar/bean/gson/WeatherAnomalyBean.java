package cn.ralvitor.ecalendar.bean.gson;

import java.util.List;

/**
 * Abnormal-climate notice of the weather data ("anomaly"), parsed with Gson: the texts, icons,
 * the page with more, the defenses against it and the anomalies of the week.
 */
public class WeatherAnomalyBean {
    public String short_desc;
    public String icon;
    public String desc;
    public String detail;
    public String big_icon;
    public String anomaly_url;
    public List<Defense> defenses;
    public List<WeeklyAnomaly> weekly_anomaly;

    public static class Defense {
        public String title;
        public String suggest;
    }

    public static class WeeklyAnomaly {
        public String name;
        public String value;
        public String icon;
    }
}
