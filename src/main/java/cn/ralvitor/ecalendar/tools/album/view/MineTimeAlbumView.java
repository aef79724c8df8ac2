package cn.ralvitor.ecalendar.tools.album.view;

import cn.ralvitor.ecalendar.bean.net.album.MineTimeAlbumBean;

import java.util.List;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * Contract for the user's time-album list. It takes full replacement, appending for paging,
 * removal and update by position, loading and empty states, and separate done signals for refresh
 * and load-more.
 */
public interface MineTimeAlbumView extends BaseView {
 void showAlbums(List<MineTimeAlbumBean> albums);

 void appendAlbums(List<MineTimeAlbumBean> albums);

 void removeAlbum(int position);

 void showItemUpdated(int position);

 void showAlbumLoading();

 void hideAlbumLoading();

 void showAlbumEmpty();

 void showRefreshDone();

 void showLoadMoreDone();
}
