package cn.ralvitor.ecalendar.bean.net.search;

/**
 * A keyword of the search page: type 1 is one of the user's recent searches, 2 a hot keyword.
 */
public class SearchBaseBean {
    private int type;
    private String keyword;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
