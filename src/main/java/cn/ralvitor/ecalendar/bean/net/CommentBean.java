package cn.ralvitor.ecalendar.bean.net;

/**
 * A comment on a post or video.
 */
public class CommentBean {
    public int id;
    public String content;
    public String user_nick;
    public String user_icon;
    /** 1 when the signed-in user wrote it. */
    public int is_my_commont;
    /** 1 when the signed-in user has praised it. */
    public int has_praised;
    public int praise_num;
}
