package cn.ralvitor.ecalendar.bean.net.ugc;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * A page of the user's deleted records, as the backend's recycle bin returns them: status 1000
 * and data.list, each item a record under its server id.
 */
public class RecoveryUgcDataBean extends BaseNetBean {
    public RecoveryUgcData data;

    public static class RecoveryUgcData {
        public ArrayList<RecoveryUgcItemData> list;
        public boolean has_more;
    }

    public static class RecoveryUgcItemData {
        public long id;
        public int line_type;
        public int sub_catid;
        public String title = "";
        public String note = "";
        public int is_solar = 1;
        public int year;
        public int month;
        public int date;
        public int hour;
        public int minute;
        public int cycle;
        public String data = "";
        /**
         * When it was deleted, in ms.
         */
        public long delete_time;

        public long getId() {
            return id;
        }

        /**
         * The record as the app keeps it, under its server id.
         */
        public EcalendarTableDataBean getEcalendarTableDataBean() {
            EcalendarTableDataBean bean = new EcalendarTableDataBean();
            bean.sid = String.valueOf(id);
            bean.lineType = line_type;
            bean.subCatId = sub_catid;
            bean.title = title;
            bean.note = note;
            bean.isSolar = is_solar;
            bean.startYear = year;
            bean.startMonth = month;
            bean.startDay = date;
            bean.startHour = hour;
            bean.startMinute = minute;
            bean.cycle = cycle;
            bean.data = data;
            return bean;
        }
    }
}
