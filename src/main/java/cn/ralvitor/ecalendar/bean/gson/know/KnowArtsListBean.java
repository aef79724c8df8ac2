package cn.ralvitor.ecalendar.bean.gson.know;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * One page of the courses of a column (ARTS_LIST_URL).
 */
public class KnowArtsListBean extends BaseNetBean {
    public Data data;

    public static class Data {
        public ArrayList<ArticleBean> content = new ArrayList<>();
    }
}
