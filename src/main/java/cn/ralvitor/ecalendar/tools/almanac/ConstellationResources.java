package cn.ralvitor.ecalendar.tools.almanac;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Texts of the almanac page that are worked out from the date.
 */
public class ConstellationResources {
    /**
     * The Taoist calendar: its year is the lunar year plus 2697, with the lunar month and day,
     * e.g. 2024-02-10 is 道历4721年正月初一.
     */
    public static String getDaoLi(int year, int month, int date) {
        long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, date);
        return "道历" + (lunar[0] + 2697) + "年" + (lunar[6] == 1 ? "闰" : "")
                + CnNongLiManager.lunarMonth[(int) lunar[1] - 1] + CnNongLiManager.lunarDate[(int) lunar[2] - 1];
    }
}
