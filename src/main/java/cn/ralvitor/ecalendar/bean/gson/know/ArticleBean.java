package cn.ralvitor.ecalendar.bean.gson.know;

import java.util.ArrayList;

/**
 * A course or a section of it. section_type: 0 text, 1 audio, 2 video; can_try 1 lets an unpaid
 * reader open it.
 */
public class ArticleBean {
    public long id;
    public int section_type;
    public int can_try;
    public int can_comment;
    public String sharelink;
    public Content content;
    public Author author;
    public ArticleTradeBean trade;
    public Arts arts;

    public static class Content {
        public String title;
        public String subtitle;
        public String cover;
        public String detail_url;
        public String detail_banner_url;
        public String media_url;
        public int media_time;
        public int media_try_time;
    }

    public static class Author {
        public String nick;
    }

    /** The sections of a course. */
    public static class Arts {
        public ArrayList<ArticleBean> content = new ArrayList<>();
    }
}
