package cn.ralvitor.ecalendar.tools.album.view;

import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.List;

/**
 * The picture adjusting screen, as its presenter sees it.
 */
public interface IPicAdjustView extends BaseView {
    void addPictures(List<PictureBean> list);

    void exit();

    void finishWithResult();
}
