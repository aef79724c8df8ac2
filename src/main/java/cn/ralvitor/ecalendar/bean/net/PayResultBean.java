package cn.ralvitor.ecalendar.bean.net;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * Answer of the pay result request.
 */
public class PayResultBean extends BaseNetBean {
    public PayResultData data;

    public static class PayResultData {
        /** 1 = paid. */
        public int pay_status;
    }
}
