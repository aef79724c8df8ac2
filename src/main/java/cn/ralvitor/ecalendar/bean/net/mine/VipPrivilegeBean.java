package cn.ralvitor.ecalendar.bean.net.mine;

import java.util.List;

/**
 * One member privilege.
 */
public class VipPrivilegeBean {
    public int priv_type;
    public String icon;
    public String title;
    public String content;
    public Extra extra;

    public static class Extra {
        public String wx_account;
        public List<MeasureDiscountBean> measure_discounts;
    }

    /**
     * A discounted offer shown in the privilege dialog; tapping it opens jump_url.
     */
    public static class MeasureDiscountBean {
        public String icon;
        public String name;
        public String vip_price;
        public String price;
        public String jump_url;
    }
}
