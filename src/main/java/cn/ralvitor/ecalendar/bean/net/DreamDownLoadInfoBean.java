package cn.ralvitor.ecalendar.bean.net;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * The backend's answer about the dream package: where to download it and its version.
 */
public class DreamDownLoadInfoBean extends BaseNetBean {
    public DataBean data = new DataBean();

    public static class DataBean {
        public String url = "";
        public int version_id;
    }
}
