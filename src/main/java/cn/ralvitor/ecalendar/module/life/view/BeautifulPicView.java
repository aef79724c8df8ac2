package cn.ralvitor.ecalendar.module.life.view;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * The picture page as its presenter sees it.
 */
public interface BeautifulPicView extends BaseView {
}
