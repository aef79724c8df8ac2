package cn.ralvitor.ecalendar.common.component.view;

/**
 * What every screen offers its presenter.
 */
public interface BaseView {
    void showToast(String text);

    void showToast(int resId);

    void showLoadingDialog();

    void hideLoadingDialog();

    void showNetworkError();
}
