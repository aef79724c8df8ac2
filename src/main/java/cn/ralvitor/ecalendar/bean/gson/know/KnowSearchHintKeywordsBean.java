package cn.ralvitor.ecalendar.bean.gson.know;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * The search hints (SEARCH_HINTS_URL), kept for a day.
 */
public class KnowSearchHintKeywordsBean extends BaseNetBean {
    public ArrayList<HintDataBean> data = new ArrayList<>();

    public static class HintDataBean {
        public long id;
        public String keyword;
    }
}
