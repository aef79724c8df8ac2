/*
 * Passes the life tool list from a LifeDataModel to a LifeToolView. setLifeDataModel must be
 * called before initLifeToolData. initLifeToolData shows the model's items only when the model and
 * its list are non-null and the list is non-empty; otherwise the view is not called.
 */
package cn.ralvitor.ecalendar.tools.find.presenter;

import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.tools.find.FindItem;
import cn.ralvitor.ecalendar.tools.find.LifeDataModel;
import cn.ralvitor.ecalendar.tools.find.view.LifeToolView;

import java.util.ArrayList;

public class LifeToolPresenter implements BasePresenter {
    private LifeDataModel mLifeDataModel;
    private LifeToolView mView;

    public LifeToolPresenter(LifeToolView view) {
        this.mView = view;
    }

    public void setLifeDataModel(LifeDataModel mLifeDataModel) {
        this.mLifeDataModel = mLifeDataModel;
    }

    /**
     * 初始化生活工具列表
     */
    public void initLifeToolData() {
        if (mLifeDataModel != null) {
            ArrayList<FindItem> toolList = mLifeDataModel.items;
            if (toolList != null && !toolList.isEmpty()) {
                mView.showTools(toolList);
            }
        }
    }


    @Override
    public void clear() {

    }
}
