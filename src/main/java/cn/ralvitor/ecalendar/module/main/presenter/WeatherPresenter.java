package cn.ralvitor.ecalendar.module.main.presenter;

import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.module.main.view.LuckView;

/**
 * Presenter of one city's weather page. The page loads through its WeatherDisplayHelper, so the
 * presenter holds nothing to clear.
 */
public class WeatherPresenter implements BasePresenter {

    public WeatherPresenter(LuckView view) {
    }

    @Override
    public void clear() {
    }
}
