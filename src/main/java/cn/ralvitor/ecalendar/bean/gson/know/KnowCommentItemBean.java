package cn.ralvitor.ecalendar.bean.gson.know;

/**
 * One comment of a course as the backend lists it.
 */
public class KnowCommentItemBean {
    public long id;
    public String content;
    public int score;
}
