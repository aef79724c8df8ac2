package cn.ralvitor.ecalendar.bean.net.mine;

import java.util.List;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * A page of a follow or fans list; start_time asks for the next page.
 */
public class AttentionResultBean extends BaseNetBean {
    public AttentionResult data;

    public static class AttentionResult {
        public long start_time;
        public boolean has_more;
        public List<AttentionBean> list;
    }
}
