package cn.ralvitor.ecalendar.bean.gson.know;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * One page of search results (SEARCH_URL); nowPage is the page asked for, set by the client.
 */
public class KnowSearchResultBean extends BaseNetBean {
    public ArrayList<ArticleBean> data;
    public int nowPage;
}
