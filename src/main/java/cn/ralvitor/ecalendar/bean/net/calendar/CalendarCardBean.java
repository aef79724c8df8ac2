/*
 * Models one calendar card and fills it from a JSON object. parseData first copies the common
 * fields, then switches on module_type to set data. Some types parse the data string into a
 * matching bean class. The sun-moon, weather trend, festival, date reminder and almanac types
 * ignore that string and take data from CalendarCardDataUtil instead. hasBindData is reset to
 * false at the start of every parse, so a card always comes out of parseData marked as not yet
 * bound.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.common.text.JsonUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.calendar.component.carddata.CalendarCardDataUtil;

import org.json.JSONObject;

public class CalendarCardBean {

    /**
     * parseData has no case for this value, so a local_edit card keeps whatever data it already
     * held.
     */
    public static final String EDIT = "local_edit";// 本地新增模块

    //动态接口模块
    public static final String DATE_REMIND = "date_reminder";// 日期提醒
    public static final String LIMIT_LINE = "limit_line";// 限行
    public static final String HOROSCOPE = "horoscope";// 星座
    public static final String TOOLS = "dt_dex";// 工具展位
    public static final String ADVERT = "dt_ad";// 运营
    public static final String TOPIC = "topic";// 专题
    public static final String NOVEL = "novel";// 小说
    public static final String NEWS = "news";// 资讯
    public static final String HISTORY = "today_history";// 历史上的今天
    public static final String ACTIVITY_REMIND = "activity";// 活动
    public static final String SIGN = "god_lot";// 签文
    public static final String FESTIVAL = "festival";// 节日提醒
    public static final String SHOULD = "should";// 宜忌
    public static final String SMALL_VIDEOS = "small_videos";// 视频
    public static final String SUN_MOON = "sun_moon";// 日升月落
    public static final String WEATHER_TREND = "day5_weather_trend";// 未来5天天气
    public static final String CLEAN_PHONE = "clean_deep";// 深度清理
    public static final String WIFI_SPEED = "wifi_enlarge";// WiFi加速

    public int id;
    public String action_name;
    public String action_url;// 跳转链接
    public String module_name;
    public String sub_module_name;
    public String module_type;
    public Object data;

    public boolean hasBindData = false;// data已完成数据绑定

    /**
     * A null jsonObject throws inside the try and is only logged, after hasBindData has been set
     * to false; every other field stays as it was. A failure part way through leaves the fields
     * read before it already updated.
     */
    public void parseData(JSONObject jsonObject) {
        String dataStr;
        try {
            hasBindData = false;
            id = jsonObject.optInt("id");
            action_name = jsonObject.optString("action_name");
            action_url = jsonObject.optString("action_url");
            module_name = jsonObject.optString("module_name");
            module_type = jsonObject.optString("module_type");
            sub_module_name = jsonObject.optString("sub_module_name");
            // optString returns an empty string for a missing key, and for a nested JSON object or
            // array it returns that value's JSON text, which is the string the bean parsers below
            // receive.
            dataStr = jsonObject.optString("data");
            // module_type comes from optString, so the switch never sees null. Example:
            // module_type "news" selects the NEWS case, and data becomes a CalendarCardNewsBean
            // parsed from dataStr.
            switch (module_type) {
                case TOOLS:
                    // When the feature check is false, data is not assigned and keeps its previous
                    // value; the SIGN case behaves the same way.
                    if (UiUtils.isFeatureEnabled()) {
                        data = CalendarCardDataUtil.parseToolsItemBean(dataStr);
                    }
                    break;
                // These two types use the same tools parser as TOOLS but skip the feature check.
                case CLEAN_PHONE:
                case WIFI_SPEED:
                    data = CalendarCardDataUtil.parseToolsItemBean(dataStr);
                    break;
                case SMALL_VIDEOS:
                    data = JsonUtils.parseObject(dataStr,CalendarCardVideoBean.class);
                    break;
                case SUN_MOON:
                    data = CalendarCardDataUtil.getWeatherCardBean();
                    break;
                case WEATHER_TREND:
                    data = CalendarCardDataUtil.getWeatherTrendBean();
                    break;
                case FESTIVAL:
                    data = CalendarCardDataUtil.getUpcomingEvents();
                    break;
                case SIGN:
                    if (UiUtils.isFeatureEnabled()) {
                        data = CalendarCardDataUtil.loadDailyContent();
                    }
                    break;
                case ACTIVITY_REMIND:
                    data = CalendarCardDataUtil.parseActivityBean(dataStr);
                    break;
                case DATE_REMIND:
                    data = CalendarCardDataUtil.getUpcomingNotices();
                    break;
                case TOPIC:
                    data = JsonUtils.parseObject(dataStr, CalendarCardTopicBean.class);
                    break;
                case SHOULD:
                    data = CalendarCardDataUtil.getAlmanacDayInfo();
                    break;
                case NEWS:
                    data = JsonUtils.parseObject(dataStr, CalendarCardNewsBean.class);
                    break;
                case NOVEL:
                    data = JsonUtils.parseObject(dataStr, CalendarCardNovelBean.class);
                    break;
                case ADVERT:
                    data = JsonUtils.parseObject(dataStr, CalendarCardAdBean.class);
                    break;
                case HOROSCOPE:
                    data = JsonUtils.parseObject(dataStr, CalendarCardStarBean.class);
                    break;
                case LIMIT_LINE:
                    data = JsonUtils.parseObject(dataStr, CalendarCardLimitBean.class);
                    break;
                case HISTORY:
                    data = JsonUtils.parseObject(dataStr, CalendarCardHistoryBean.class);
                    break;
                // Any type not listed, including an empty module_type, leaves data unchanged.
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

}
