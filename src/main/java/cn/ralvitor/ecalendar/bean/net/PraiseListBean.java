/*
 * Models one page of a post's praise list. The reply wraps PraiseListData, which holds the paging
 * cursor, the more flag and the praising users. Its fields are private and are read through
 * getters.
 */
package cn.ralvitor.ecalendar.bean.net;

import java.util.List;

import cn.ralvitor.ecalendar.bean.net.mine.MedalBean;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * A page of the users who praised a post; start_time asks for the next page.
 */
public class PraiseListBean extends BaseNetBean {
    public PraiseListData data;

    public static class PraiseListData {
        private long start_time;
        private boolean has_more;
        /**
         * Has no initializer, so it stays null unless the reply carried a list.
         */
        private List<ListBean> list;

        public long getStart_time() {
            return start_time;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A user who praised the post.
         */
        public static class ListBean {
            private String nick;
            private String avatar;
            private int sex;
            private String praise_time;
            private int vip_status;
            /**
             * Has no initializer, so it stays null when the reply has no medals for this user.
             */
            private List<MedalBean> medal_list;

            public String getNick() {
                return nick;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getSex() {
                return sex;
            }

            public String getPraise_time() {
                return praise_time;
            }

            public List<MedalBean> getMedal_list() {
                return medal_list;
            }

            /**
             * Only vip_status 1 counts as VIP; 0 or any other value gives false.
             */
            public boolean isVipUser() {
                return vip_status == 1;
            }
        }
    }
}
