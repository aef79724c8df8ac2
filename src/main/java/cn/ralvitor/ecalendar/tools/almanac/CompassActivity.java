package cn.ralvitor.ecalendar.tools.almanac;

/**
 * The gods' directions of the day, from the extra "zhushen" ("name—direction" parts).
 */
public class CompassActivity extends AlmanacPage {
    @Override
    protected void fill() {
        String[] zhuShen = getIntent().getStringArrayExtra("zhushen");
        if (zhuShen == null) {
            zhuShen = AlmanacManager.getInstance().getZhuShen((int) lunar[5]).split("&");
        }
        for (String part : zhuShen) {
            addRow(part.replace("—", "："), 16);
        }
    }
}
