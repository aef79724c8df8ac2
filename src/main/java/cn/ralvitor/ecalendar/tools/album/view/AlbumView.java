package cn.ralvitor.ecalendar.tools.album.view;

import cn.ralvitor.ecalendar.bean.net.album.AlbumBean;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * Contract for a screen showing one album or a no-album state. It is also told whether loading is
 * running and whether more data exists.
 */
public interface AlbumView extends BaseView {
    void showAlbum(AlbumBean albumBean);
    void updateState(boolean isLoading,boolean noMoreData);
    void showNoAlbum();
}
