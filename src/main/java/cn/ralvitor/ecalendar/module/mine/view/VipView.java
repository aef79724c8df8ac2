/*
 * Screen contract driven by VipPresenter: user info and a long expiry date, goods and privilege
 * lists, and a no-VIP state shown when user info is absent or not requested.
 */
package cn.ralvitor.ecalendar.module.mine.view;

import cn.ralvitor.ecalendar.bean.net.mine.VipGoodsBean;
import cn.ralvitor.ecalendar.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.bean.net.mine.VipUserInfoBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.List;

public interface VipView extends BaseView {

    void showVipUserInfo(VipUserInfoBean userInfo);

    void showVipExpireDate(long expireDate);

    void showVipGoods(List<VipGoodsBean> list);

    void showNoVipInfo();

    void showVipPrivileges(List<VipPrivilegeBean> privilegeList);
}
