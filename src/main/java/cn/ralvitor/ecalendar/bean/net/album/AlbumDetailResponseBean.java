package cn.ralvitor.ecalendar.bean.net.album;

import java.util.List;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * The backend's answer about an album: its id and, when the backend refused words of it, the
 * words found in its title, author (producer) and story. The album's page gets the album itself:
 * its words, template, pictures, when it was made (ms), its making state, its cover and its video.
 */
public class AlbumDetailResponseBean extends BaseNetBean {
    public DataBean data;

    public static class DataBean {
        public long id;
        public SensitiveInfo sensitive_info;
        public String title;
        public String story;
        public String producer;
        public ModuleBean module;
        public List<Pic> pics;
        public long base_time;
        public int state;
        public String cover;
        public String video_url;

        /** A picture of the album, as the editor sends it: its address, caption and cover flag (1). */
        public static class Pic {
            public String url;
            public String sub_title;
            public int cover;
        }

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
