package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * One calendar day with the user's entries on it. dataList and eventList are the same list.
 */
public class CalendarDayBean {
    public ArrayList<EcalendarTableDataBean> dataList = new ArrayList<>();
    public ArrayList<EcalendarTableDataBean> eventList = dataList;

    public int year;
    public int month;
    public int day;
    /** 0 Sunday .. 6 Saturday. */
    public int weekDay;
    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public boolean isLeapMonth;
    /** Sexagenary index of the lunar year, for CnNongLiManager.cyclicalm. */
    public int yearCyclical;
    public String lunarMonthName = "";
    public String lunarDayName = "";
    /** Built-in festivals of the day, separated by spaces; "" when none. */
    public String festival = "";
    /** Solar term that starts on the day; "" when none. */
    public String solarTerm = "";
    /** The built-in festivals as {"title", "sub_catid": 999}. */
    public ArrayList<JSONObject> festivals = new ArrayList<>();
    /**
     * The sanfu or shujiu period that the day is in: its name on its first day ("初伏"), and the
     * day within it ("初伏第3天"); "" outside them.
     */
    public String jiuFuName = "";
    public String jiuFuAltName = "";
    /** 0 a public holiday, 1 a working day in a holiday break, -1 neither. */
    public int holidayType = -1;

    public CalendarDayBean() {
    }

    /**
     * The Gregorian day with its lunar date, festivals and solar term filled in.
     */
    public CalendarDayBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        weekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
        long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, day);
        lunarYear = (int) lunar[0];
        lunarMonth = (int) lunar[1];
        lunarDay = (int) lunar[2];
        yearCyclical = (int) lunar[3];
        isLeapMonth = lunar[6] == 1;
        lunarMonthName = (isLeapMonth ? "闰" : "") + CnNongLiManager.lunarMonth[lunarMonth - 1];
        lunarDayName = CnNongLiManager.lunarDate[lunarDay - 1];
        festival = UiUtils.getFestivalDesc(year, month, day, 1);
        for (String name : festival.split(" ")) {
            if (name.length() > 0) {
                try {
                    festivals.add(new JSONObject().put("title", name).put("sub_catid", 999));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] jiuFu = new CnJieQiManager(year, month).getShuJiuOrShufu(day);
        jiuFuAltName = jiuFu[1];
        jiuFuName = jiuFu[1].endsWith("第1天") ? jiuFu[0] : "";
        for (int n = (month - 1) * 2; n <= (month - 1) * 2 + 1; n++) {
            if (CnNongLiManager.getJieqi(year, n) == day) {
                solarTerm = CnNongLiManager.jieqi[n];
            }
        }
    }

    /**
     * The day's first festival entry as {"title", "sub_catid"}: a built-in festival or solar term
     * (sub categories 998/999) or, unless onlySystem, any of the user's reminders; null when none.
     */
    public JSONObject getFestivalJson(boolean onlySystem) {
        for (EcalendarTableDataBean item : dataList) {
            boolean system = item.subCatId == 998 || item.subCatId == 999;
            if ((system || (!onlySystem && item.lineType == 5)) && item.title.length() > 0) {
                JSONObject json = new JSONObject();
                try {
                    json.put("title", item.title);
                    json.put("sub_catid", item.subCatId);
                } catch (JSONException e) {
                    return null;
                }
                return json;
            }
        }
        return null;
    }

    /**
     * The short label under the day number: a festival, else the solar term, else the lunar
     * month on its first day and the lunar day otherwise.
     */
    public String getLabel() {
        if (festival.length() > 0) {
            return festival.split(" ")[0];
        }
        if (solarTerm.length() > 0) {
            return solarTerm;
        }
        return lunarDay == 1 ? lunarMonthName : lunarDayName;
    }
}
