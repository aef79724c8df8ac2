package cn.ralvitor.ecalendar.module.main.presenter;

import java.util.ArrayList;
import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.module.main.bean.ToolEnterBean;
import cn.ralvitor.ecalendar.module.main.view.MainDataView;
import cn.ralvitor.ecalendar.tools.find.FindItem;
import cn.ralvitor.ecalendar.tools.find.LifeDataModel;

/**
 * Fills the tools page: the find list from the backend (LifeDataModel), the banner and the entry
 * grid, and tells the page when it is shown or hidden.
 */
public class ToolsPresenter implements BasePresenter {
    private MainDataView mView;
    private LifeDataModel mLifeDataModel;

    public ToolsPresenter(MainDataView view) {
        mView = view;
    }

    public void setLifeDataModel(LifeDataModel lifeDataModel) {
        mLifeDataModel = lifeDataModel;
    }

    /**
     * Shows the find list that the model holds; an empty list leaves the page as it is.
     */
    public void initLifeToolData() {
        if (mView != null && mLifeDataModel != null) {
            ArrayList<FindItem> items = mLifeDataModel.items;
            if (items != null && !items.isEmpty()) {
                mView.showFindList(items);
            }
        }
    }

    /**
     * The banner shows ad items; the page has no ad slot of its own, so it stays hidden.
     */
    public void initBannerData() {
        if (mView != null) {
            mView.showCalendarModes(new ArrayList<AdItem>());
        }
    }

    /**
     * The built-in entries: add a note (action 1) and make a skin (action 2).
     */
    public void initToolEnter() {
        if (mView != null) {
            List<ToolEnterBean> entries = new ArrayList<>();
            entries.add(new ToolEnterBean(R.drawable.tool_enter_note, 1));
            entries.add(new ToolEnterBean(R.drawable.tool_enter_skin, 2));
            mView.showEnterList(entries);
        }
    }

    public void handleFragmentHiddenChanged(boolean hidden) {
        if (mView == null) {
            return;
        }
        if (hidden) {
            mView.hideLoading();
        } else {
            mView.showLoading();
        }
    }

    @Override
    public void clear() {
        mView = null;
    }
}
