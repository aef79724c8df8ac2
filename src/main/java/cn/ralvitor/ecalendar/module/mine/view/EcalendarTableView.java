/*
 * Screen contract for a table page: one AdItem of table info, a list of rows and a count, plus
 * loading, empty and no-network states.
 */
package cn.ralvitor.ecalendar.module.mine.view;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.List;

public interface EcalendarTableView extends BaseView {

    void showTableInfo(AdItem info);

    void showTableData(List<EcalendarTableDataBean> data);

    void showTableCount(int count);

    void showLoadingView();

    void showNoNetwork();

    void hideLoadingView();

    void showEmptyView();
}
