/*
 * The calls a presenter makes on the album editor's text and picture section: list the pictures,
 * show a template part with its sensitive-word detail, open the story editor, highlight hit words
 * in a text, and show the author dialog.
 */
package cn.ralvitor.ecalendar.tools.album.view;

import java.util.List;

import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean;
import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveInfo.SensitiveDetail;
import cn.ralvitor.ecalendar.bean.net.album.ModuleSubBean;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * The words and pictures part of the album editor; words the backend refused come with their
 * hits.
 */
public interface AlbumSubView extends BaseView {
    void showPictures(List<PictureBean> pictures);

    void showDetail(ModuleSubBean subBean, SensitiveDetail sensitiveDetail);

    void openStoryEditor(String story, String inputHint, TxtBean hitBean);

    void applyHighlight(String text, List<String> hits, int selectionPosition, int textAddedLength);

    void showAuthorDialog(TxtBean safeInfo);
}
