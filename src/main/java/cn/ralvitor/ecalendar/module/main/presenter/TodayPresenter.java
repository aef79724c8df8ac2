package cn.ralvitor.ecalendar.module.main.presenter;

import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.module.main.view.ToolView;

/**
 * Presenter of the today page, whose layout loads the day itself.
 */
public class TodayPresenter extends ActivityPresenter {

    public TodayPresenter(ToolView view) {
        super(view);
    }
}
