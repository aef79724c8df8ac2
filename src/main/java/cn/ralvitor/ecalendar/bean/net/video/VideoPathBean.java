package cn.ralvitor.ecalendar.bean.net.video;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * Answer of the play address request of one post.
 */
public class VideoPathBean extends BaseNetBean {
    public Data data;

    public static class Data {
        public String url;
    }
}
