package cn.ralvitor.ecalendar.tools.almanac;

/**
 * Almanac look-ups that depend only on a sexagenary (gan-zhi) index.
 */
public class AlmanacHelper {
    private static AlmanacHelper sInstance;

    /**
     * Directions of the joy, wealth and fortune gods and of the day and night noble, by heavenly
     * stem (index = stem, 0 = 甲).
     */
    private static final String[] XI_SHEN = {"东北", "西北", "西南", "正南", "东南", "东北", "西北", "西南", "正南", "东南"};
    private static final String[] CAI_SHEN = {"东北", "东北", "西南", "西南", "正北", "正北", "正东", "正东", "正南", "正南"};
    private static final String[] FU_SHEN = {"东南", "东南", "正东", "正东", "正北", "正南", "西南", "西南", "西北", "西北"};
    private static final String[] YANG_GUI = {"西南", "西南", "正西", "西北", "东北", "正北", "东北", "东北", "正东", "东南"};
    private static final String[] YIN_GUI = {"东北", "正北", "西北", "正西", "西南", "西南", "西南", "正南", "东南", "正东"};

    public static synchronized AlmanacHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AlmanacHelper();
        }
        return sInstance;
    }

    /**
     * The god directions for a day or hour with the given sexagenary index (0 = 甲子), as five
     * '&'-separated parts, e.g. index 0 gives "喜神东北&财神东北&福神东南&阳贵西南&阴贵东北".
     */
    public String getDayDetail(int cyclical) {
        int stem = ((cyclical % 10) + 10) % 10;
        return "喜神" + XI_SHEN[stem]
                + "&财神" + CAI_SHEN[stem]
                + "&福神" + FU_SHEN[stem]
                + "&阳贵" + YANG_GUI[stem]
                + "&阴贵" + YIN_GUI[stem];
    }
}
