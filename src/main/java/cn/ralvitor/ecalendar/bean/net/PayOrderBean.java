package cn.ralvitor.ecalendar.bean.net;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * Answer of the order request: the order and what the pay channel needs to pay it.
 */
public class PayOrderBean extends BaseNetBean {
    public PayOrderData data;

    public static class PayOrderData {
        public Order order;
        /** The channel's payment JSON; an "ext_url" in it is a page that takes the payment. */
        public String payment_info;
    }

    public static class Order {
        public long order_id;
        /** 4 = paid. */
        public int status;
        public String pay_method;
    }
}
