/*
 * View contract for the luck screen that adds nothing to BaseView.
 */
package cn.ralvitor.ecalendar.module.main.view;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

public interface LuckView extends BaseView {
}
