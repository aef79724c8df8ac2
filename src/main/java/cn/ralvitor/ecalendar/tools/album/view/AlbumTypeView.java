package cn.ralvitor.ecalendar.tools.album.view;

import cn.ralvitor.ecalendar.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;

import java.util.List;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * Contract for a screen that browses album types and their modules. It receives each list
 * separately and has its own pair of calls to show and hide loading.
 */
public interface AlbumTypeView extends BaseView {
    void showAlbumTypes(List<AlbumTypeBean> result);
    void showModules(List<ModuleBean> result);
    void showTypeLoading();
    void hideTypeLoading();
}
