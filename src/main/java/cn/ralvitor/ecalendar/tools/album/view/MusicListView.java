package cn.ralvitor.ecalendar.tools.album.view;

import cn.ralvitor.ecalendar.bean.net.album.MusicBean;

import java.util.List;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * Contract for a screen that receives a list of music tracks and a signal to show loading.
 */
public interface MusicListView extends BaseView {
void showMusicList(List<MusicBean> list);
    void showMusicLoading();
}
