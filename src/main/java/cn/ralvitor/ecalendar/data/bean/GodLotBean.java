package cn.ralvitor.ecalendar.data.bean;

import cn.ralvitor.ecalendar.bean.DailyContentBean;

/**
 * A drawn lot: the daily content entry that the sign card shows.
 */
public class GodLotBean {
    public DailyContentBean content;
}
