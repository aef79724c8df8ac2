package cn.ralvitor.ecalendar.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * A weather warning. source is 1 for entries of the "alarms" list, 0 for the single "alarm".
 * type is the banner's category (1 a warning, 2 the anomaly); alarmType is the warning's weather
 * type as the server names it.
 */
public class AlarmBean {
    public int type = 1;
    public String alarmType = "";
    public String shortDesc = "";
    public String degree = "";
    public String desc = "";
    public String details = "";
    public String location = "";
    public String content = "";
    public String icon = "";
    public String iconBig = "";
    public String pubTime = "";
    public int source;

    /**
     * Fills the fields from the JSON of getAlarmData(); malformed or empty text leaves them.
     */
    public void parse(String json) {
        try {
            AlarmBean bean = new Gson().fromJson(json, AlarmBean.class);
            if (bean != null) {
                type = bean.type;
                alarmType = bean.alarmType;
                shortDesc = bean.shortDesc;
                degree = bean.degree;
                desc = bean.desc;
                details = bean.details;
                location = bean.location;
                content = bean.content;
                icon = bean.icon;
                iconBig = bean.iconBig;
                pubTime = bean.pubTime;
                source = bean.source;
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The warning as JSON, as a page is opened with it.
     */
    public String getAlarmData() {
        return new Gson().toJson(this);
    }
}
