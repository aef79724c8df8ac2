package cn.ralvitor.ecalendar.bean.net.mine;

import java.util.List;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * Answer of a follow or unfollow: the new follow status of each user asked about.
 */
public class FollowStatusBean extends BaseNetBean {
    public StatusResult data;

    public static class StatusResult {
        public List<AttentionStatus> attention_status_list;
    }

    public static class AttentionStatus {
        public String user_key;
        /** 0 not followed, 1 followed, 2 follows me, 3 both. */
        public int attention_status;
    }
}
