package cn.ralvitor.ecalendar.tools.album.view;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * The album editor's host page, as its presenter sees it.
 */
public interface AddAlbumView extends BaseView {
}
