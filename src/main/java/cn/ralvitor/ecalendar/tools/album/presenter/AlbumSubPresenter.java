package cn.ralvitor.ecalendar.tools.album.presenter;

import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveContent;
import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveContent.TxtBean;
import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveInfo.SensitiveDetail;
import cn.ralvitor.ecalendar.bean.net.album.ModuleSubBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;
import cn.ralvitor.ecalendar.tools.album.AlbumSession;
import cn.ralvitor.ecalendar.tools.album.view.AlbumSubView;

/**
 * The title, story and author of the album being made, and its pictures. Words that the backend
 * refused on the last try stay marked while the user edits them.
 */
public class AlbumSubPresenter implements BasePresenter {
    private AlbumSubView mView;
    private SensitiveDetail mSensitive;

    public AlbumSubPresenter(AlbumSubView view) {
        mView = view;
    }

    /** A new album is signed by the user; one that the backend refused shows its words again. */
    public void handleSubInit(String userName) {
        ModuleSubBean sub = AlbumSession.getInstance().getSub();
        mSensitive = AlbumSession.getInstance().getSensitive();
        if (sub == null) {
            sub = new ModuleSubBean();
            sub.setAuthor(userName);
        }
        mView.showDetail(sub, mSensitive);
        handleSubPicture();
    }

    public void handleSubPicture() {
        mView.showPictures(AlbumManager.getInstance().getPictures());
    }

    public void handleStoryClick(String story, String inputHint) {
        mView.openStoryEditor(story, inputHint, hitsOf(mSensitive == null ? null : mSensitive.story));
    }

    public void handleAuthorClick() {
        mView.showAuthorDialog(hitsOf(mSensitive == null ? null : mSensitive.producer));
    }

    /** A title that still holds a refused word is shown with the word marked. */
    public void handleSubTitleTextChanged(String text, int start, int count) {
        TxtBean hits = hitsOf(mSensitive == null ? null : mSensitive.title);
        if (hits != null && StringUtils.containsAny(text, hits.hits) && start + count <= text.length()) {
            mView.applyHighlight(text, hits.hits, start, count);
        }
    }

    private static TxtBean hitsOf(SensitiveContent content) {
        return content == null ? null : content.txt;
    }

    @Override
    public void clear() {
        mView = null;
    }
}
