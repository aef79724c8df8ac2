/*
 * Holds horoscope data for a calendar card as one HoroscopeInfoBean behind a getter and a setter.
 * optData fills it from a JSON string through JsonUtils and replaces any earlier value. The nested
 * bean stores date, best, sign, index, luck and match fields, plus an int scopePosition that
 * starts at -1.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import cn.ralvitor.ecalendar.common.text.JsonUtils;

public class CalendarCardStarBean {

    private HoroscopeInfoBean horoscope_info;

    public HoroscopeInfoBean getHoroscope_info() {
        return horoscope_info;
    }

    public void setHoroscope_info(HoroscopeInfoBean horoscope_info) {
        this.horoscope_info = horoscope_info;
    }
    /**
     * Each call replaces horoscope_info outright, so fields from an earlier parse are never merged
     * with the new result.
     */
    public void optData(String dataStr) {
        horoscope_info = (HoroscopeInfoBean) JsonUtils.parseObject(dataStr, HoroscopeInfoBean.class);
    }

    /**
     * The field names keep their snake_case form, and the getters and setters repeat it, as
     * getStar_sign does for star_sign.
     */
    public static class HoroscopeInfoBean {
        private String date;
        private String best;
        private String best_desc;
        private String star_sign;
        private String star_sign_name;
        /**
         * index_total is an int, so it reads 0 until something sets it, while the String fields
         * read null.
         */
        private int index_total;
        private String index_desc;
        private String luck_color;
        private String luck_num;
        private String match_star_sign;
        private String match_star_sign_name;
        /**
         * Every new instance starts at -1 and keeps that value until setScopePosition or parsing
         * stores another one.
         */
        private int scopePosition = -1;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getBest() {
            return best;
        }

        public void setBest(String best) {
            this.best = best;
        }

        public String getBest_desc() {
            return best_desc;
        }

        public void setBest_desc(String best_desc) {
            this.best_desc = best_desc;
        }

        public String getStar_sign() {
            return star_sign;
        }

        public void setStar_sign(String star_sign) {
            this.star_sign = star_sign;
        }

        public String getStar_sign_name() {
            return star_sign_name;
        }

        public void setStar_sign_name(String star_sign_name) {
            this.star_sign_name = star_sign_name;
        }

        public int getIndex_total() {
            return index_total;
        }

        public void setIndex_total(int index_total) {
            this.index_total = index_total;
        }

        public String getIndex_desc() {
            return index_desc;
        }

        public void setIndex_desc(String index_desc) {
            this.index_desc = index_desc;
        }

        public String getLuck_color() {
            return luck_color;
        }

        public void setLuck_color(String luck_color) {
            this.luck_color = luck_color;
        }

        public String getLuck_num() {
            return luck_num;
        }

        public void setLuck_num(String luck_num) {
            this.luck_num = luck_num;
        }

        public String getMatch_star_sign() {
            return match_star_sign;
        }

        public void setMatch_star_sign(String match_star_sign) {
            this.match_star_sign = match_star_sign;
        }

        public String getMatch_star_sign_name() {
            return match_star_sign_name;
        }

        public void setMatch_star_sign_name(String match_star_sign_name) {
            this.match_star_sign_name = match_star_sign_name;
        }

        public int getScopePosition() {
            return scopePosition;
        }

        /**
         * The parameter is named position but it writes scopePosition. There is no range check, so
         * any int, negative values included, is stored as given.
         */
        public void setScopePosition(int position) {
            this.scopePosition = position;
        }

    }
}
