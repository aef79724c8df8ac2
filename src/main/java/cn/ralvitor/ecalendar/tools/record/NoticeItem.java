package cn.ralvitor.ecalendar.tools.record;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

/**
 * One entry of the notice list loaded by {@link NoticeLoader}.
 */
public class NoticeItem {
    public EcalendarNoticeLightBean data;

    public NoticeItem(EcalendarNoticeLightBean data) {
        this.data = data;
    }
}
