package cn.ralvitor.ecalendar.bean.net.album;

import java.util.List;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * The backend's answer about an album: its id and, when the backend refused words of it, the
 * words found in its title, author (producer) and story.
 */
public class AlbumDetailResponseBean extends BaseNetBean {
    public DataBean data;

    public static class DataBean {
        public long id;
        public SensitiveInfo sensitive_info;

        public static class SensitiveInfo {
            public SensitiveDetail detail;

            public static class SensitiveDetail {
                public SensitiveContent title;
                public SensitiveContent producer;
                public SensitiveContent story;
            }
        }

        public static class SensitiveContent {
            public TxtBean txt;

            public static class TxtBean {
                public List<String> hits;
            }
        }
    }
}
