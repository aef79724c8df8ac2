package cn.ralvitor.ecalendar.bean.net;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * The backend's answer to a sent private message: result 1 accepted; 2, 3 or 4 refused, with
 * message saying why. localMsgId is the sender's id of the message, echoed.
 */
public class PrivateMessageResponseBean extends BaseNetBean {
    public Data data = new Data();

    public static class Data {
        public String localMsgId;
        public int result;
        public String message;
    }
}
