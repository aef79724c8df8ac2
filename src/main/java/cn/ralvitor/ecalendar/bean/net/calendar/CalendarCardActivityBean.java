package cn.ralvitor.ecalendar.bean.net.calendar;

import cn.ralvitor.ecalendar.tools.life.LifeActivityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity reminder card payload: the activities as timeline rows.
 */
public class CalendarCardActivityBean {

    private List<LifeActivityBean> activity_list = new ArrayList<>();

    public List<LifeActivityBean> getActivity_list() {
        return activity_list;
    }
}
