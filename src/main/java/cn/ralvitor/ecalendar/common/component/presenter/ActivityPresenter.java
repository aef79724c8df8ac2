package cn.ralvitor.ecalendar.common.component.presenter;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * Presenter for screens that have no logic of their own to delegate.
 */
public class ActivityPresenter implements BasePresenter {
    private BaseView mView;

    public ActivityPresenter(BaseView view) {
        mView = view;
    }

    @Override
    public void clear() {
        mView = null;
    }
}
