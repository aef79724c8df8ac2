package cn.ralvitor.ecalendar.bean.net.mine;

import java.util.List;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * Answer of a user's homepage: who the user is, their counts, medals and whether the viewer
 * follows them.
 */
public class HomepageInfoBean extends BaseNetBean {
    public HomepageInfo data;

    public HomepageInfo getData() {
        return data;
    }

    public static class HomepageInfo {
        public UserBaseInfo user_base_info;
        public Stat stat;
        public List<MedalBean> medal_list;
        /** 0 not followed, 1 followed, 2 follows me, 3 both. */
        public int attention_status;
        /** The user's id for private messages. */
        public long ssy_uid;
        /** 1 when the page is the viewer's own. */
        public int is_self;
        public int vip_status;

        public boolean isSelfPage() {
            return is_self == 1;
        }

        public boolean isVipUser() {
            return vip_status == 1;
        }
    }

    public static class UserBaseInfo {
        public String user_key;
        public String nick_name;
        public String avatar;
        public String city;
        /** 0 woman, 1 man; any other value is not told. */
        public int sex;
        public int join_days;
    }

    public static class Stat {
        public int win_praise_count;
        public int comment_count;
        public int attention_count;
        public int fans_count;
    }
}
