package cn.ralvitor.ecalendar.module.life.presenter;

import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.module.life.view.BeautifulPicView;

/**
 * Presenter of the picture page: the page only hosts the gallery fragment, which has its own.
 */
public class BeautifulPicPresenter extends ActivityPresenter {

    public BeautifulPicPresenter(BeautifulPicView view) {
        super(view);
    }
}
