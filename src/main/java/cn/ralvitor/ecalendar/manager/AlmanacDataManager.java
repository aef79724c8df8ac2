package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.AlmanacDay;
import cn.ralvitor.ecalendar.bean.AlmanacInfo;

/**
 * The day's almanac from the cyclical numbers of its month and day: yi/ji by the day officer
 * (AlmanacManager's tables) and the lucky and unlucky gods (shen sha) of the day.
 */
public class AlmanacDataManager {
    /** The lucky ones of the twelve huangdao/heidao gods. */
    private static final String LUCKY_GODS = "青龙 明堂 金匮 天德 玉堂 司命";
    /** Stem of the yue de day for each month branch (zi first). */
    private static final int[] YUE_DE_GAN = {8, 6, 2, 0, 8, 6, 2, 0, 8, 6, 2, 0};
    /** Branch punished by each month branch (yue xing), zi first. */
    private static final int[] YUE_XING = {3, 10, 5, 0, 4, 8, 6, 1, 2, 9, 7, 11};

    private static AlmanacDataManager instance;
    private final AlmanacManager mAlmanacManager;

    private AlmanacDataManager(Context context) {
        mAlmanacManager = AlmanacManager.getInstance(context);
    }

    public static synchronized AlmanacDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlmanacDataManager(context);
        }
        return instance;
    }

    public AlmanacDay getAlmanacDay(int monthCyclical, int dayCyclical, Context context) {
        AlmanacInfo info = mAlmanacManager.getAlmanacInfo(monthCyclical, dayCyclical, context);
        AlmanacDay day = new AlmanacDay();
        day.yi = info.yi;
        day.ji = info.ji;
        return day;
    }

    /**
     * {lucky gods, unlucky gods}, each space-separated.
     */
    public String[] getShenSha(int monthCyclical, int dayCyclical) {
        int monthZhi = monthCyclical % 12;
        int dayGan = dayCyclical % 10;
        int dayZhi = dayCyclical % 12;
        ArrayList<String> ji = new ArrayList<>();
        ArrayList<String> xiong = new ArrayList<>();
        String god = cn.ralvitor.ecalendar.tools.almanac.AlmanacManager.getInstance()
                .getZhiShen(monthCyclical, dayCyclical);
        (LUCKY_GODS.contains(god) ? ji : xiong).add(god);
        if (YUE_DE_GAN[monthZhi] == dayGan) {
            ji.add("月德");
        }
        // tian she: wu-yin in spring, jia-wu in summer, wu-shen in autumn, jia-zi in winter
        int season = ((monthZhi - 2 + 12) % 12) / 3;
        int[] sheDays = {14, 30, 44, 0};
        if (dayCyclical == sheDays[season]) {
            ji.add("天赦");
        }
        if ((monthZhi + 6) % 12 == dayZhi) {
            xiong.add("月破");
        }
        if (YUE_XING[monthZhi] == dayZhi) {
            xiong.add("月刑");
        }
        if (monthZhi == dayZhi) {
            xiong.add("月建");
        }
        return new String[]{join(ji), join(xiong)};
    }

    private static String join(ArrayList<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(name);
        }
        return sb.toString();
    }
}
