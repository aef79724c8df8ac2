/*
 * Holds a parsed article-share response whose data carries a title, sub-title and link, plus
 * nested sensitivity information that goes down to text and image labels for each item.
 */
package cn.ralvitor.ecalendar.bean.net.article;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

import java.util.List;

public class ArticleShareResultBean extends BaseNetBean {

    public ArticleShareInfo data;

    public static class ArticleShareInfo {


        public String sensitive_title;
        public String sensitive_sub_title;
        public String link;

        public SensitiveInfo sensitive_info;

        /**
         * Groups lists of label and type strings with one detail object.
         */
        public static class SensitiveInfo {
            public List<String> sensitive_label;
            public List<String> sensitive_type;
            public SensitiveDetail sensitive_detail;
        }

        /**
         * Splits findings into title, producer and story entries and a list of content entries,
         * all of the same SensitiveContent shape.
         */
        public static class SensitiveDetail {

            public SensitiveContent title;
            public SensitiveContent producer;
            public SensitiveContent story;

            public List<SensitiveContent> content;
        }

        /**
         * One finding: locate is an int position, txt carries a label and hit strings, and img
         * carries only a label.
         */
        public static class SensitiveContent {
            public int locate;
            public TxtBean txt;
            public ImgBean img;

            public static class TxtBean {
                public String label;
                public List<String> hits;
            }

            public static class ImgBean {
                public String label;
            }
        }
    }
}
