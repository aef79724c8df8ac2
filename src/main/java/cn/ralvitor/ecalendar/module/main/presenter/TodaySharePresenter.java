package cn.ralvitor.ecalendar.module.main.presenter;

import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.module.main.view.ScreenshotConfig;

/**
 * Presenter of the today share card, whose page builds the card itself.
 */
public class TodaySharePresenter extends ActivityPresenter {

    public TodaySharePresenter(ScreenshotConfig view) {
        super(view);
    }
}
