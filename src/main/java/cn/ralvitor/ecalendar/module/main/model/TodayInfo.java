package cn.ralvitor.ecalendar.module.main.model;

import java.io.Serializable;

/**
 * The day as the today page shows it, handed to the share card (extra "today_info").
 */
public class TodayInfo implements Serializable {
    /** Background picture of the card; the card keeps its own picture when this can't be loaded. */
    public String imageUrl;
    public String week;
    public String lunarDate;
    public String solarDate;
    public String guide;
    public String guideKey;
    public String fortuneScore;
    public String fortuneContent;
    public String fortunePosition;
    public String fortuneColor;
    public String fortuneNumber;
    public String pastYearText;
    public String historyText;
}
