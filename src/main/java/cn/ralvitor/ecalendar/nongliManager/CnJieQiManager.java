package cn.ralvitor.ecalendar.nongliManager;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Solar-term based periods of one Gregorian month: the sanfu (dog days, counted from the geng
 * days after the summer solstice and the start of autumn) and the shujiu (nine nines after the
 * winter solstice).
 */
public class CnJieQiManager {

    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private final int year;
    private final int month;

    public CnJieQiManager(int year, int month) {
        this.year = year;
        this.month = month;
    }

    private static long dayNumber(int year, int month, int day) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }

    /**
     * Day number of the n-th geng day counted from the given day (that day included).
     */
    private static long gengDay(int year, int month, int day, int n) {
        long start = dayNumber(year, month, day);
        long[] nongli = new CnNongLiManager().calGongliToNongli(year, month, day);
        int gan = (int) (nongli[5] % 10);
        // geng is stem 6
        long first = start + ((6 - gan) % 10 + 10) % 10;
        return first + (n - 1) * 10L;
    }

    /**
     * For the given day of this month returns {period name, "name + day N"}, e.g. {"初伏",
     * "初伏第3天"}, or two empty strings when the day is in neither period.
     */
    public String[] getShuJiuOrShufu(int date) {
        long today = dayNumber(year, month, date);

        int summerDay = CnNongLiManager.getJieqi(year, 11);
        int autumnDay = CnNongLiManager.getJieqi(year, 14);
        long chufu = gengDay(year, 6, summerDay, 3);
        long zhongfu = gengDay(year, 6, summerDay, 4);
        long mofu = gengDay(year, 8, autumnDay, 1);
        if (today >= chufu && today < zhongfu) {
            return new String[]{"初伏", "初伏第" + (today - chufu + 1) + "天"};
        } else if (today >= zhongfu && today < mofu) {
            return new String[]{"中伏", "中伏第" + (today - zhongfu + 1) + "天"};
        } else if (today >= mofu && today < mofu + 10) {
            return new String[]{"末伏", "末伏第" + (today - mofu + 1) + "天"};
        }

        // The nine nines start on the winter solstice of the previous December for early months.
        int solsticeYear = month < 12 ? year - 1 : year;
        long dongzhi = dayNumber(solsticeYear, 12, CnNongLiManager.getJieqi(solsticeYear, 23));
        long diff = today - dongzhi;
        if (diff >= 0 && diff < 81) {
            String name = NUMBERS[(int) (diff / 9)] + "九";
            return new String[]{name, name + "第" + (diff % 9 + 1) + "天"};
        }
        return new String[]{"", ""};
    }
}
