package cn.ralvitor.ecalendar.refactoring.bean;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

/**
 * A to-do with its detail (star: its importance) and the time it sorts by.
 */
public class EcalendarTableDataTodoBean extends EcalendarTableDataBean {
    public Detail detail;
    public long sortTime;

    public static class Detail {
        public int star;
    }
}
