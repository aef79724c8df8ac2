package cn.ralvitor.ecalendar.bean.net.mine;

/**
 * The signed-in user as the membership center returns it.
 */
public class VipUserInfoBean {
    public String nick;
    public String avatar;
    public int vip_status;
    /**
     * Expiry time in ms.
     */
    public long vip_expire_date;
}
