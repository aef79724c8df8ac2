/*
 * Response wrapper whose data holds a list of card configuration beans.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

import java.util.List;

public class CalendarCardConfigBean extends BaseNetBean {
    public List<CardConfigBean> data;
}
