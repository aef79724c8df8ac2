package cn.ralvitor.ecalendar.module.system.view;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * View for the settings page, driven by AccountSettingPresenter.
 */
public interface SettingView extends BaseView {
    /**
     * 账号注销确认弹窗
     *
     * @param account 用户账号
     * @param type    同步类型
     */
    void showLogoutConfirm(String account, int type);

    /**
     * 登出成功
     */
    void onLoggedOut();

    void showLoading();

    void hideLoading();
}
