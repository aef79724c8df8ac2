package cn.ralvitor.ecalendar.module.main.presenter;

import java.util.ArrayList;
import java.util.List;

import cn.calendar.cool.R;
import cn.psea.sdk.PeacockManager;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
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
     * The banner shows the ad items of the page's config (67 "tools_banner"); none hides it.
     */
    public void initBannerData() {
        if (mView != null) {
            mView.showCalendarModes(adItems("tools_banner"));
        }
    }

    /**
     * The built-in entries, add a note (action 1) and make a skin (action 2), then an ad tile for
     * each item of the page's config (67 "tools_enter").
     */
    public void initToolEnter() {
        if (mView != null) {
            List<ToolEnterBean> entries = new ArrayList<>();
            entries.add(new ToolEnterBean(R.drawable.tool_enter_note, 1));
            entries.add(new ToolEnterBean(R.drawable.tool_enter_skin, 2));
            for (AdItem ad : adItems("tools_enter")) {
                entries.add(new ToolEnterBean(ad));
            }
            mView.showEnterList(entries);
        }
    }

    /**
     * The find page's ad items of this key: position 67, whose list the mine page also keeps for
     * the find page (LifeDataModel.saveAdList).
     */
    private ArrayList<AdItem> adItems(String key) {
        AdList list = AdList.parse(PeacockManager.getInstance(ApplicationManager.context, AppConstants.peacockKey)
                .getCommonADJSONData(ApplicationManager.context, 67, key), SettingsManager2.getInstance(ApplicationManager.context));
        return list == null ? new ArrayList<AdItem>() : list.adList;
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
