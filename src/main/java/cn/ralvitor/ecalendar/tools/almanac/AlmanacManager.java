package cn.ralvitor.ecalendar.tools.almanac;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * The almanac's rule tables keyed by the cyclical (gan-zhi) numbers of the day and month: clash,
 * na yin element, Peng Zu's taboos, the foetus god, the lunar mansion, the gods' directions, the
 * day's huangdao god and its officer (jian chu).
 */
public class AlmanacManager {
    private static final String[] NA_YIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火",
            "涧下水", "城头土", "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水",
            "沙中金", "山下火", "平地木", "壁上土", "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金",
            "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    private static final String[] PENG_ZU_GAN = {"甲不开仓财物耗散", "乙不栽植千株不长", "丙不修灶必见灾殃",
            "丁不剃头头必生疮", "戊不受田田主不祥", "己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝",
            "壬不汲水更难提防", "癸不词讼理弱敌强"};
    private static final String[] PENG_ZU_ZHI = {"子不问卜自惹祸殃", "丑不冠带主不还乡", "寅不祭祀神鬼不尝",
            "卯不穿井水泉不香", "辰不哭泣必主重丧", "巳不远行财物伏藏", "午不苫盖屋主更张", "未不服药毒气入肠",
            "申不安床鬼祟入房", "酉不会客醉坐颠狂", "戌不吃犬作怪上床", "亥不嫁娶不利新郎"};
    private static final String[] TAI_GAN = {"占门", "碓磨", "厨灶", "仓库", "房床"};
    private static final String[] TAI_ZHI = {"碓", "厕", "炉", "门", "栖", "床"};
    /** Where the foetus god sits on each of the sixty days. */
    private static final String[] TAI_PLACE = {"外东南", "外东南", "外正南", "外正南", "外正南", "外正南",
            "外正南", "外西南", "外西南", "外西南", "外西南", "外西南", "外西南", "外正西", "外正西", "外正西",
            "外正西", "外正西", "外西北", "外西北", "外西北", "外西北", "外西北", "外西北", "外正北", "外正北",
            "外正北", "外正北", "外正北", "房内北", "房内北", "房内北", "房内北", "房内北", "房内中", "房内中",
            "房内南", "房内南", "房内南", "房内西", "房内东", "房内东", "房内东", "房内东", "房内东", "外东北",
            "外东北", "外东北", "外东北", "外东北", "外东北", "外正东", "外正东", "外正东", "外正东", "外正东",
            "外东南", "外东南", "外东南", "外东南"};
    private static final String[] XIU = {"角木蛟", "亢金龙", "氐土貉", "房日兔", "心月狐", "尾火虎", "箕水豹",
            "斗木獬", "牛金牛", "女土蝠", "虚日鼠", "危月燕", "室火猪", "壁水貐", "奎木狼", "娄金狗", "胃土雉",
            "昴日鸡", "毕月乌", "觜火猴", "参水猿", "井木犴", "鬼金羊", "柳土獐", "星日马", "张月鹿", "翼火蛇",
            "轸水蚓"};
    /** Lucky mansions, the rest are unlucky. */
    private static final String LUCKY_XIU = "角房尾箕斗室壁娄胃毕参井张轸";
    private static final String[] CAI_DIR = {"东北", "东北", "西南", "西南", "正北", "正北", "正东", "正东", "正南", "正南"};
    private static final String[] XI_DIR = {"东北", "西北", "西南", "正南", "东南"};
    private static final String[] FU_DIR = {"东南", "东南", "正东", "正东", "正北", "正南", "西南", "西南", "西北", "西北"};
    private static final String[] YANG_GUI_DIR = {"西南", "西南", "正西", "西北", "东北", "正北", "东北", "东北", "正东", "东南"};
    private static final String[] YIN_GUI_DIR = {"东北", "正北", "西北", "正西", "西南", "西南", "西南", "正南", "东南", "正东"};
    private static final String[] OFFICERS = {"建", "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭"};
    private static final String[] GODS = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂",
            "天牢", "玄武", "司命", "勾陈"};

    private static AlmanacManager instance;

    public static synchronized AlmanacManager getInstance() {
        if (instance == null) {
            instance = new AlmanacManager();
        }
        return instance;
    }

    public String getChongSha(int dayCyclical) {
        return new CnNongLiManager().calChongSha(dayCyclical);
    }

    /**
     * The day's na yin element, then its officer.
     */
    public String getWuXing(int monthCyclical, int dayCyclical) {
        return NA_YIN[dayCyclical / 2] + " " + getShiEShen(monthCyclical, dayCyclical);
    }

    public String getPengZu(int dayCyclical) {
        return PENG_ZU_GAN[dayCyclical % 10] + " " + PENG_ZU_ZHI[dayCyclical % 12];
    }

    /**
     * The stems pair off (jia/ji, yi/geng ...) and so do the branches (zi/wu, chou/wei ...).
     */
    public String getTaiShen(int dayCyclical) {
        return TAI_GAN[dayCyclical % 5] + TAI_ZHI[dayCyclical % 6] + TAI_PLACE[dayCyclical];
    }

    /**
     * The day's mansion in the unbroken 28-day round (1970-01-01 was dou), with 吉 or 凶.
     */
    public String getXingXiu(int year, int month, int date) {
        String xiu = XIU[(int) ((CnNongLiManager.daysFromEpoch(year, month, date) + 7) % 28 + 28) % 28];
        return xiu + (LUCKY_XIU.indexOf(xiu.charAt(0)) >= 0 ? "吉" : "凶");
    }

    /**
     * "财神—dir&喜神—dir&福神—dir&阳贵—dir&阴贵—dir" by the day's stem.
     */
    public String getZhuShen(int dayCyclical) {
        int gan = dayCyclical % 10;
        return "财神—" + CAI_DIR[gan] + "&喜神—" + XI_DIR[gan % 5] + "&福神—" + FU_DIR[gan]
                + "&阳贵—" + YANG_GUI_DIR[gan] + "&阴贵—" + YIN_GUI_DIR[gan];
    }

    /**
     * The day's huangdao god: qinglong is on zi in yin/shen months and two branches on per month.
     */
    public String getZhiShen(int monthCyclical, int dayCyclical) {
        int start = ((monthCyclical % 12 - 2 + 12) % 6) * 2;
        return GODS[((dayCyclical % 12 - start) % 12 + 12) % 12];
    }

    /**
     * The day officer: jian on the day whose branch is the month's.
     */
    public String getShiEShen(int monthCyclical, int dayCyclical) {
        return OFFICERS[((dayCyclical % 12 - monthCyclical % 12) % 12 + 12) % 12] + "日";
    }
}
