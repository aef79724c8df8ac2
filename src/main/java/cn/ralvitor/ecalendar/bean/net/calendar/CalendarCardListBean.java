/*
 * Response wrapper whose data holds the list of calendar cards.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

import java.util.List;

public class CalendarCardListBean extends BaseNetBean {

    public List<CalendarCardBean> data;
}
