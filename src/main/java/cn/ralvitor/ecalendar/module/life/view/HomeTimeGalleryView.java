/*
 * Screen-side contract the presenter drives: replace the gallery with a first page, append later
 * pages, or show a failed first load.
 */
package cn.ralvitor.ecalendar.module.life.view;

import cn.ralvitor.ecalendar.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.ArrayList;

public interface HomeTimeGalleryView extends BaseView {

	void showTimeGallery(
			ArrayList<LifeTimeMainBgBean> beautifulPicBeans);

	void appendTimeGallery(
			ArrayList<LifeTimeMainBgBean> beautifulPicBeans);

	void showLoadFailed();
}
