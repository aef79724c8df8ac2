package cn.ralvitor.ecalendar.bean.net.mine;

import java.util.List;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * A page of a user's comments; start_time asks for the next page.
 */
public class HomeCommentsBean extends BaseNetBean {
    public CommentListBean data;

    public static class CommentListBean {
        public long start_time;
        public boolean has_more;
        public List<CommentBean> list;
    }
}
