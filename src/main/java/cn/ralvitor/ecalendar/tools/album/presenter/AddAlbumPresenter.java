package cn.ralvitor.ecalendar.tools.album.presenter;

import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.tools.album.view.AddAlbumView;

/**
 * Presenter of the album editor's host page; the pages it hosts do the work.
 */
public class AddAlbumPresenter implements BasePresenter {
    private AddAlbumView mView;

    public AddAlbumPresenter(AddAlbumView view) {
        mView = view;
    }

    @Override
    public void clear() {
        mView = null;
    }
}
