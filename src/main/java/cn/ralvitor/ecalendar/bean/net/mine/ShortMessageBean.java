package cn.ralvitor.ecalendar.bean.net.mine;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * Answer of the SMS relation query: the relative who gets the day's message, the city it is
 * about and the time it is sent; the same keys that the save request sends.
 */
public class ShortMessageBean extends BaseNetBean {
    public ShortMessageData data;

    public static class ShortMessageData {
        public String city_key;
        public String city_name;
        public String phone;
        public String relation;
        public String send_time;
        public String user_name;
    }
}
