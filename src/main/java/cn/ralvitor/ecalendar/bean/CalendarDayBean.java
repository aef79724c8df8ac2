package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * One calendar day with the user's entries on it. dataList and eventList are the same list.
 */
public class CalendarDayBean {
    public ArrayList<EcalendarTableDataBean> dataList = new ArrayList<>();
    public ArrayList<EcalendarTableDataBean> eventList = dataList;
}
