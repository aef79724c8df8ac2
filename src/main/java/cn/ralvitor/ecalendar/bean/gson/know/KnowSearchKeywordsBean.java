/*
 * Holds the hot search keywords as a plain list of strings on the inherited network result.
 */
package cn.ralvitor.ecalendar.bean.gson.know;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * The hot search keywords (SEARCH_KEYWORDS_URL).
 */
public class KnowSearchKeywordsBean extends BaseNetBean {
    public ArrayList<String> data = new ArrayList<>();
}
