/*
 * Connects the "mine" tab view to PopInfoLoader. It loads the user's pop list and, when there is
 * none, an ad item; it also saves raw ad data locally and forwards alarm updates. The presenter
 * holds no state besides the view and the loader, and each method is a single call, so calls can
 * come in any order. clear does nothing.
 */
package cn.ralvitor.ecalendar.module.mine.presenter;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.module.mine.view.EcalendarTableView;
import cn.ralvitor.ecalendar.module.mine.model.PopInfoLoader;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.log.Logger;

import java.util.List;

/**
 * 类描述:定制表“我的页面”tab
 */
public class MinePagePresenter implements BasePresenter {

    private EcalendarTableView mView;

    private PopInfoLoader mModel;

    public MinePagePresenter(EcalendarTableView view) {
        mView = view;
        mModel = new PopInfoLoader();
    }

    /**
     * The view's loading state follows the fragment's visibility: shown when visible, hidden when
     * hidden.
     */
    public void handleFragmentHiddenChanged(boolean hidden) {
        if (!hidden) {
            mView.showLoadingView();
        } else {
            mView.hideLoadingView();
        }
    }

    public void queryMineUgcData() {
        mModel.getPopList(new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object response) {
                // A null response does nothing. A non-empty list is shown as table data, and an
                // empty list shows the no-network state. The raw List cast does not check element
                // types.
                if (response != null) {
                    List beans = (List) response;
                    if (!beans.isEmpty()) {
                        mView.showTableData(beans);
                    } else {
                        mView.showNoNetwork();
                    }
                }
            }

            @Override
            public void onFail(Object response) {
                mView.showNoNetwork();
                // Every failure shows the no-network state; only Throwable responses are also
                // logged with their message.
                if (response instanceof Throwable) {
                    Logger.error(((Throwable) response).getMessage());
                }
            }
        });
    }

    public void queryMinePageAd(boolean hasUgcData) {
        // With UGC data present, no ad request is made and the empty view is shown instead.
        if (hasUgcData) {
            mView.showEmptyView();
            return;
        }
        mModel.getZhitouInfo(new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object response) {
                // A null response leaves the view unchanged; otherwise the response is cast to
                // AdItem and shown.
                if (response != null) {
                    AdItem item = (AdItem) response;
                    mView.showTableInfo(item);
                }
            }
        });
    }

    public void handleAdRefresh(String originData) {
        // Null or empty data is not saved.
        if (!StringUtils.isEmpty(originData)) {
            mModel.saveLocalPopInfo(originData);
        }
    }

    public void handleAlarmRingClick(EcalendarTableDataAlarmBean data, int position) {
        // A null alarm is ignored; otherwise the alarm is updated through the loader before the
        // count at position is shown.
        if (data != null) {
            mModel.updateAlarm(data);
            mView.showTableCount(position);
        }
    }

    @Override
    public void clear() {
    }

}
