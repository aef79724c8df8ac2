/*
 * The calls a presenter makes on the template and music section: list recommended templates, open
 * template or music selection for an id, show the chosen names, and open a preview.
 */
package cn.ralvitor.ecalendar.tools.album.view;

import android.view.View;

import java.util.List;

import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * The template and music part of the album editor.
 */
public interface ModuleAlbumView extends BaseView {
    void showRecommendModules(List<ModuleBean> recommendList);

    void openMusicSelect(long id);

    void openModuleSelect(long id);

    void showModuleName(ModuleBean moduleBean);

    void showMusicName(MusicBean musicBean);

    void openPreview(View view, int clickPosition);
}
