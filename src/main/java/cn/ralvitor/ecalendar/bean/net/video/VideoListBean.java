package cn.ralvitor.ecalendar.bean.net.video;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

import java.util.List;

/**
 * Answer of the video list request: the channels (tab) and one page of videos (list).
 */
public class VideoListBean extends BaseNetBean {
    public VideoResponseBean data;

    public static class VideoResponseBean {
        public List<VideoTabBean> tab;
        public List<VideoBean> list;

        public List<VideoTabBean> getTab() {
            return tab;
        }

        public List<VideoBean> getList() {
            return list;
        }
    }
}
