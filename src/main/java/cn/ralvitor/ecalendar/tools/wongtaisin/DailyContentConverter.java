package cn.ralvitor.ecalendar.tools.wongtaisin;

import cn.ralvitor.ecalendar.bean.DailyContentBean;

/**
 * The daily lot as it is kept in the database (serialised to JSON), with the day it was drawn.
 */
public class DailyContentConverter {
    public int id;
    public String title = "";
    public String summary = "";
    public String content = "";
    public String explanation = "";
    public String remark = "";
    public String[] details = new String[10];
    /**
     * When the lot was drawn, in milliseconds.
     */
    public long drawTime;
    /**
     * 1 once a reward video unlocked the whole text of this lot.
     */
    public int unlockFlag;

    public boolean isUnlocked() {
        return unlockFlag == 1;
    }

    public static DailyContentConverter fromBean(DailyContentBean bean) {
        DailyContentConverter converter = new DailyContentConverter();
        converter.id = bean.id;
        converter.title = bean.title;
        converter.summary = bean.summary;
        converter.content = bean.content;
        converter.explanation = bean.explanation;
        converter.remark = bean.remark;
        converter.details = bean.details.clone();
        converter.drawTime = System.currentTimeMillis();
        return converter;
    }
}
