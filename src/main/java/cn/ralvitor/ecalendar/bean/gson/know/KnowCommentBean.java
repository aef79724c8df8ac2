package cn.ralvitor.ecalendar.bean.gson.know;

/**
 * A comment that the reader writes on a course, with a score.
 */
public class KnowCommentBean {
    public String uid;
    public String content;
    public int score;
}
