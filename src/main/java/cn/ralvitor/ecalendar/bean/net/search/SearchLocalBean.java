package cn.ralvitor.ecalendar.bean.net.search;

/**
 * One of the user's recent searches.
 */
public class SearchLocalBean extends SearchBaseBean {

    public SearchLocalBean() {
        setType(1);
    }
}
