/*
 * Holds one user row as public fields, with two checks that turn the integer flags into booleans.
 */
package cn.ralvitor.ecalendar.bean.net.mine;

import java.util.List;

/**
 * A user in a follow or fans list.
 */
public class AttentionBean {
    public String use_key;
    public String nick;
    public String avatar;
    public String city;
    public int attention_status;
    public int is_self;
    public int vip_status;
    public Stat stat;
    public List<MedalBean> medal_list;

    /**
     * True only when is_self is exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isSelfPage() {
        return is_self == 1;
    }

    /**
     * The same rule: only vip_status 1 counts as a member.
     */
    public boolean isVipUser() {
        return vip_status == 1;
    }

    public static class Stat {
        public int fans_count;
    }
}
