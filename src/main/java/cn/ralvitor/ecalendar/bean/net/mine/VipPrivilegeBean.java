package cn.ralvitor.ecalendar.bean.net.mine;

/**
 * One member privilege.
 */
public class VipPrivilegeBean {
    public int priv_type;
}
