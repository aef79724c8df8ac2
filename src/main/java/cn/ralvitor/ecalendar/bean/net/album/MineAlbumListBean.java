package cn.ralvitor.ecalendar.bean.net.album;

import java.util.List;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * Answer of the album list request: a page of the user's albums and how many there are.
 */
public class MineAlbumListBean extends BaseNetBean {
    public MineAlbumBean data;

    public static class MineAlbumBean {
        private int total_count;
        private List<MineTimeAlbumBean> list;

        public int getTotal_count() {
            return total_count;
        }

        public List<MineTimeAlbumBean> getList() {
            return list;
        }
    }
}
