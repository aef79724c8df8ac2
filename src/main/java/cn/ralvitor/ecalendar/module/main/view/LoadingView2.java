/*
 * View contract adding showLoading and hideLoading to BaseView for screens that toggle a loading
 * state.
 */
package cn.ralvitor.ecalendar.module.main.view;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

public interface LoadingView2 extends BaseView {

    void showLoading();

    void hideLoading();
}
