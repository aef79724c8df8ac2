package cn.ralvitor.ecalendar.bean.net;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * One page of a private conversation, newest message first. shield 2: the other user is
 * blocked; hasMore 1: older pages follow, asked for with nextCursor. page is the page asked for,
 * set by the client.
 */
public class PrivateMessageInfoBean extends BaseNetBean {
    public int page;
    public Data data = new Data();

    public static class Data {
        public int shield;
        public int hasMore;
        public long nextCursor;
        public ArrayList<PrivateMessageItemBean> list = new ArrayList<>();
        public OtherInfo otherInfo;
    }

    /** The other user of the conversation. */
    public static class OtherInfo {
        public int expert;
        public int vip;
        public String userKey;
    }
}
