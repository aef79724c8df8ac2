/*
 * Carries the center's answer as public fields: status and desc, and data with the user, the
 * privileges and the card texts.
 */
package cn.ralvitor.ecalendar.bean.net.mine;

import java.util.List;

/**
 * Response of the membership center API; status 1000 is success.
 */
public class VipInfoResultBean {
    public int status;
    public String desc;
    public VipInfoResult data;

    public static class VipInfoResult {
        public VipUserInfoBean user;
        public List<VipPrivilegeBean> privilege;
        public CardInfo card_info;
    }

    /**
     * Holds two texts, common_content and vip_content, each a plain string that may be null.
     */
    public static class CardInfo {
        public String common_content;
        public String vip_content;
    }
}
