package cn.ralvitor.ecalendar.tools.almanac;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Texts of the almanac page that are worked out from the date.
 */
public class ConstellationResources {
    /**
     * The Taoist calendar: its year is the lunar year plus 2697, with the lunar month and day,
     * e.g. 2024-02-10 is 道历4721年正月初一.
     */
    /** Icon of each star sign, Aries first, as in R.array.astro_name. */
    public static final int[] icons = {R.drawable.ic_astro_baiyang, R.drawable.ic_astro_jinniu,
            R.drawable.ic_astro_shuangzi, R.drawable.ic_astro_juxie, R.drawable.ic_astro_shizi,
            R.drawable.ic_astro_chunv, R.drawable.ic_astro_tianping, R.drawable.ic_astro_tianxie,
            R.drawable.ic_astro_sheshou, R.drawable.ic_astro_mojie, R.drawable.ic_astro_shuiping,
            R.drawable.ic_astro_shuangyu};

    public static String getDaoLi(int year, int month, int date) {
        long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, date);
        return "道历" + (lunar[0] + 2697) + "年" + (lunar[6] == 1 ? "闰" : "")
                + CnNongLiManager.lunarMonth[(int) lunar[1] - 1] + CnNongLiManager.lunarDate[(int) lunar[2] - 1];
    }
}
