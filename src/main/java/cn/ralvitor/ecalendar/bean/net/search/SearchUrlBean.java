package cn.ralvitor.ecalendar.bean.net.search;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * Answer of the search URL request: the web page that shows the results of a keyword.
 */
public class SearchUrlBean extends BaseNetBean {
    public SearchUrl data;

    public static class SearchUrl {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
