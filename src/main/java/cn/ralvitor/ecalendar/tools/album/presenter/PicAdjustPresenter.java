package cn.ralvitor.ecalendar.tools.album.presenter;

import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;
import cn.ralvitor.ecalendar.tools.album.view.IPicAdjustView;

import java.util.List;

/**
 * Presenter of the picture adjusting screen: turns the picked files into album pictures.
 */
public class PicAdjustPresenter implements BasePresenter {
    private IPicAdjustView mView;

    public PicAdjustPresenter(IPicAdjustView view) {
        mView = view;
    }

    /**
     * The picked files, each with its rotation (orientations may be missing), become phone
     * pictures waiting for their upload.
     */
    public void handlePicAdd(List<String> paths, List<Integer> orientations) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        mView.addPictures(AlbumManager.toPictures(paths, orientations));
    }

    @Override
    public void clear() {
    }
}
