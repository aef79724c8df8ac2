package cn.ralvitor.ecalendar.tools.almanac;

/**
 * Names used by the almanac pages.
 */
public class AlmanacConstants {

    /**
     * The ten heavenly stems; a sexagenary index n has stem TIAN_GAN[n % 10].
     */
    public static final String[] TIAN_GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};

    /**
     * The twelve earthly branches; a sexagenary index n has branch DI_ZHI[n % 12].
     */
    public static final String[] DI_ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /**
     * Lunar month names, index = month - 1.
     */
    public static final String[] lunarMonths = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};

    /**
     * Lunar day names, index = day - 1.
     */
    public static final String[] lunarDays = {"初一", "初二", "初三", "初四", "初五", "初六", "初七",
            "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八",
            "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
}
