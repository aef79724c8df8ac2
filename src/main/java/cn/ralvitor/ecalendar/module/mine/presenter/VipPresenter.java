/*
 * Loads VIP info and then VIP goods for a VipView, chaining the two requests. requestVipInfo opens
 * the loading dialog and its onComplete starts requestVipGoods. The goods request's onComplete
 * closes the dialog. Flags decide which parts of the user info reach the view and whether a
 * VipInfoChangedEvent is posted on the default EventBus. clear cancels pending requests through
 * the model.
 */
package cn.ralvitor.ecalendar.module.mine.presenter;

import cn.ralvitor.ecalendar.bean.net.mine.VipGoodsBean;
import cn.ralvitor.ecalendar.bean.net.mine.VipInfoResultBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.module.mine.view.VipView;
import cn.ralvitor.ecalendar.module.mine.model.VipModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class VipPresenter implements BasePresenter {

    private VipView mView;
    private VipModel mModel;

    public VipPresenter(VipView view) {
        this.mView = view;
        this.mModel = new VipModel();
    }

    /**
     * The event is posted only when silent and fromSettings are both false and a user is shown.
     * showExpireDate matters only inside the user branch. For example, (false, true, false, false)
     * shows the user, skips the date and posts the event.
     */
    public void requestVipInfo(final boolean silent, final boolean showUser, final boolean showExpireDate, final boolean fromSettings) {
        mModel.getVipInfo(new NetUnit.DataListener() {
            @Override
            public void onStart(Object params) {
                mView.showLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                // A null result shows nothing at all, not even showNoVipInfo.
                if (result != null) {
                    VipInfoResultBean.VipInfoResult vipInfoResult = (VipInfoResultBean.VipInfoResult) result;
                    // With showUser false, showNoVipInfo is called even when a user is present.
                    if (showUser && vipInfoResult.user != null) {
                        mView.showVipUserInfo(vipInfoResult.user);
                        if (showExpireDate) {
                            mView.showVipExpireDate(vipInfoResult.user.vip_expire_date);
                        }
                        if(!silent && !fromSettings){
                            EventBus.getDefault().post(new cn.ralvitor.ecalendar.module.mine.component.event.VipInfoChangedEvent(true));

                        }
                    } else {
                        mView.showNoVipInfo();
                    }
                    // Privileges are shown whether or not the user branch ran.
                    if (vipInfoResult.privilege != null) {
                        mView.showVipPrivileges(vipInfoResult.privilege);
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                mView.showNetworkError();
                mView.hideLoadingDialog();
            }

            @Override
            public void onError(String error, int code) {
                mView.showToast(error);
                mView.hideLoadingDialog();
            }

            @Override
            public void onComplete() {
                // Goods are requested only from here. The dialog opened in onStart above stays up
                // until the goods request's onComplete.
                requestVipGoods();
            }
        });
    }

    /**
     * Its onStart is left empty because the dialog from requestVipInfo is still showing.
     */
    private void requestVipGoods() {
        mModel.getVipGoods(new NetUnit.DataListener() {
            @Override
            public void onStart(Object params) {

            }

            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    // Unchecked cast: the result must be a List of VipGoodsBean. An empty list
                    // leaves the goods view untouched.
                    List<VipGoodsBean> goods = (List<VipGoodsBean>) result;
                    if (!goods.isEmpty()) {
                        mView.showVipGoods(goods);
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                mView.showNetworkError();
            }

            @Override
            public void onError(String msg, int code) {
                mView.showToast(msg);
            }

            @Override
            public void onComplete() {
                mView.hideLoadingDialog();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequests();
    }
}
