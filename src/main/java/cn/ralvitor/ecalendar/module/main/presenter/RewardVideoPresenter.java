package cn.ralvitor.ecalendar.module.main.presenter;

import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.module.main.view.CalendarView;

/**
 * Presenter of the reward video page, which loads and plays the ad itself.
 */
public class RewardVideoPresenter implements BasePresenter {
    private CalendarView mView;

    public RewardVideoPresenter(CalendarView view) {
        mView = view;
    }

    @Override
    public void clear() {
        mView = null;
    }
}
