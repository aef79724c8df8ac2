/*
 * View contract through which the main data screen receives find items, tool entries and calendar
 * mode entries, and shows or hides its loading state.
 */
package cn.ralvitor.ecalendar.module.main.view;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.module.main.bean.ToolEnterBean;
import cn.ralvitor.ecalendar.tools.find.FindItem;

public interface MainDataView extends BaseView {

    void showFindList(ArrayList<FindItem> findItems);

    void showEnterList(List<ToolEnterBean> enterList);

    /**
     * Calendar modes arrive here as AdItem entries, not as CalendarModeBean.
     */
    void showCalendarModes(ArrayList<AdItem> advertList);

    void showLoading();

    void hideLoading();
}
