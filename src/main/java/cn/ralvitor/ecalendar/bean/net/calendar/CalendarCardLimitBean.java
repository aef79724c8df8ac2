/*
 * Holds the restriction card as a list of per-city entries, each with a key, a display name and
 * the restriction number. Setters store the given values as they are, with no copy or check.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import java.util.List;

/**
 * Traffic restriction card payload. Fields are private behind getters and setters, named as the
 * payload keys.
 */
public class CalendarCardLimitBean {

    /**
     * Has no default list, so it is null until setCity_list or deserialization fills it.
     */
    private List<LimitCityListBean> city_list;

    public List<LimitCityListBean> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<LimitCityListBean> city_list) {
        this.city_list = city_list;
    }

    /**
     * Restriction of one city.
     */
    public static class LimitCityListBean {
        private String city_key;
        private String city_name;
        /**
         * A String, so it holds whatever text the payload gives; nothing here parses it as a
         * number.
         */
        private String limit_num;

        public String getCity_key() {
            return city_key;
        }

        public void setCity_key(String city_key) {
            this.city_key = city_key;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getLimit_num() {
            return limit_num;
        }

        public void setLimit_num(String limit_num) {
            this.limit_num = limit_num;
        }
    }
}
