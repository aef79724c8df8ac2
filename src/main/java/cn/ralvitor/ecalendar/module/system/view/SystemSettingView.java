package cn.ralvitor.ecalendar.module.system.view;

import cn.ralvitor.ecalendar.bean.net.mine.CheckUpdateBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * View for the system settings page, driven by SystemSettingPresenter.
 */
public interface SystemSettingView extends BaseView {
    /**
     * 展示版本信息
     *
     * @param versionName  版本信息文字
     * @param hasNewVersion 是否有新版本
     */
    void showVersionInfo(String versionName, boolean hasNewVersion);

    /**
     * 展示检查更新结果
     *
     * @param beanUpdate 返回结果
     */
    void showCheckUpdateResult(CheckUpdateBean beanUpdate);

    void showLoading(int textResId);

    void hideLoading();
}
