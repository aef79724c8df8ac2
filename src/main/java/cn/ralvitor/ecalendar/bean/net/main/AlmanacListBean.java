package cn.ralvitor.ecalendar.bean.net.main;

import java.util.ArrayList;

/**
 * The backend's star-sign fortunes of one sign, one entry a day.
 */
public class AlmanacListBean {
    public int status;
    public ArrayList<AlmanacBean> data = new ArrayList<>();

    public static class AlmanacBean {
        /** The day, yyyyMMdd. */
        public String date = "";
        public String match_star_sign_name = "";
        public String luck_color = "";
        public String luck_num = "";
        /** Overall fortune, 0 to 5. */
        public int index_total;
        public String best_desc = "";
    }
}
