package cn.ralvitor.ecalendar.tools.album.view;

import cn.ralvitor.ecalendar.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.bean.net.album.MusicBean;

import java.util.List;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * Contract for music selection. It takes the music types, the chosen track and the track list, and
 * can show and hide loading.
 */
public interface MusicSelectView extends BaseView {
    void showMusicTypes(List<AlbumTypeBean> result);
    void showChosenMusic(MusicBean bean);
    void showMusics(List<MusicBean> result);
    void showSelectLoading();
    void hideSelectLoading();
}
