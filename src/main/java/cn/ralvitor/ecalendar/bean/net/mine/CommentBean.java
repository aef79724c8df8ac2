/*
 * Holds one comment as public fields; the praise count sits in stat and the replied-to post in
 * reply. Either may be null until filled.
 */
package cn.ralvitor.ecalendar.bean.net.mine;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment that a user wrote, with the post it replies to.
 */
public class CommentBean {
    public String nick;
    public String avatar;
    public String content;
    public String comment_time;
    public ArrayList<String> imgs;
    public int vip_status;
    public List<MedalBean> medal_list;
    public Stat stat;
    public ReplyBean reply;

    /**
     * True only when vip_status is exactly 1.
     */
    public boolean isVipUser() {
        return vip_status == 1;
    }

    public static class Stat {
        public int praise_count;
    }

    /**
     * Gives the title of the replied-to post and the nick of the comment it answers.
     */
    public static class ReplyBean {
        public String title;
        public String to_comment_nick;
    }
}
