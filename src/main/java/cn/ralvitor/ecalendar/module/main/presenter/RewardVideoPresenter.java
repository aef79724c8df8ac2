package cn.ralvitor.ecalendar.module.main.presenter;

import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.module.main.view.CalendarView;

/**
 * Presenter of the reward video screen, which does its work itself.
 */
public class RewardVideoPresenter extends ActivityPresenter {

    public RewardVideoPresenter(CalendarView view) {
        super(view);
    }
}
