package cn.ralvitor.ecalendar.tools.album.view;

import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;

import java.util.List;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * Contract for an album detail screen. Through it the screen is given the album, its pictures and
 * a generic result object, along with errors carrying a code and a description, and loading,
 * loading-done and empty states.
 */
public interface AlbumDetailView extends BaseView {
	void showError(int errCode, String errDesc);
	void showAlbumDetail(AlbumDetailResponseBean albumBean);
	void showResult(Object result);
	void showPictures(List<PictureBean> pictures);
	void showLoading();
	void hideLoading();
	void showEmpty();
}
