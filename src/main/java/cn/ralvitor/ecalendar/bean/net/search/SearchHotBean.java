package cn.ralvitor.ecalendar.bean.net.search;

/**
 * A hot keyword that the backend offers, with its id.
 */
public class SearchHotBean extends SearchBaseBean {
    private long id;

    public SearchHotBean() {
        setType(2);
    }

    public long getId() {
        return id;
    }
}
