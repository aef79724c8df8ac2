package cn.ralvitor.ecalendar.bean.gson.know;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * One page of the comments of a course (COMMENTS_URL).
 */
public class KnowCommentResultBean extends BaseNetBean {
    public Data data;

    public static class Data {
        public ArrayList<KnowCommentItemBean> content = new ArrayList<>();
        public int total_page;
        public int page_index;
    }
}
