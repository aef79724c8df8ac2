package cn.ralvitor.ecalendar.bean.net.mine;

import java.util.List;

/**
 * Response of the member goods list API; status 1000 is success. data holds the goods as sent.
 */
public class VipGoodsResultBean {
    public int status;
    public String desc;
    public List<VipGoodsBean> data;
}
