package cn.ralvitor.ecalendar.tools.album.presenter;

import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.tools.album.view.IPicAdjustView;

import java.util.ArrayList;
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
        List<PictureBean> list = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            PictureBean picture = new PictureBean();
            picture.setLocalPath(paths.get(i));
            if (orientations != null && i < orientations.size()) {
                picture.setLocalOrg(orientations.get(i));
            }
            list.add(picture);
        }
        mView.addPictures(list);
    }

    @Override
    public void clear() {
    }
}
