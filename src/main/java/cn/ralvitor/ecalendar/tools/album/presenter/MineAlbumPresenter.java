/*
 * Pages through the user's albums for the album list screen. requestAlbumList(true) starts over
 * from now and replaces what is shown, and requestAlbumList(false) continues from mLastTime and
 * appends. mLastTime is the only state kept between requests. It is set from the last album of
 * each non-empty page, so the next page starts where this one ended.
 */
package cn.ralvitor.ecalendar.tools.album.presenter;

import java.util.List;

import cn.ralvitor.ecalendar.bean.net.album.MineAlbumListBean;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.bus.event.AlbumChangeEvent;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.tools.album.model.AlbumModel;
import cn.ralvitor.ecalendar.tools.album.view.MineTimeAlbumView;

/**
 * The user's albums from the backend, a page at a time: a refresh asks for the newest ones, load
 * more for those made before the last one shown.
 */
public class MineAlbumPresenter implements BasePresenter {
    private static final int PAGE_SIZE = 20;
    private MineTimeAlbumView mView;
    private final AlbumModel mAlbumModel = new AlbumModel();
    /** When the last album shown was made; 0 while none is shown. */
    private long mLastTime;

    public MineAlbumPresenter(MineTimeAlbumView view) {
        mView = view;
    }

    public void requestAlbumList(final boolean refresh) {
        if (refresh && mLastTime == 0) {
            mView.showAlbumEmpty();
        }
        // A load more with nothing shown yet also starts from now. For example, refresh false with
        // mLastTime 0 asks for the 20 newest albums, and the answer goes to appendAlbums.
        long timestamp = refresh || mLastTime == 0 ? System.currentTimeMillis() : mLastTime;
        mAlbumModel.loadAlbumList(timestamp, PAGE_SIZE, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object data) {
                if (mView == null) {
                    return;
                }
                List<MineTimeAlbumBean> list = ((MineAlbumListBean.MineAlbumBean) data).getList();
                boolean empty = list == null || list.isEmpty();
                if (refresh) {
                    mView.showRefreshDone();
                    // An empty refresh resets mLastTime to 0, so the next load more starts from
                    // now again.
                    mLastTime = empty ? 0 : list.get(list.size() - 1).getBaseTime();
                    if (empty) {
                        mView.showAlbumLoading();
                    } else {
                        mView.showAlbums(list);
                    }
                } else {
                    mView.showLoadMoreDone();
                    // An empty page leaves mLastTime as it was, so a later load more asks for the
                    // same range again.
                    if (!empty) {
                        mLastTime = list.get(list.size() - 1).getBaseTime();
                        mView.appendAlbums(list);
                    }
                }
            }

            @Override
            public void onFail(Object data) {
                if (mView == null) {
                    return;
                }
                // On failure the shown albums and mLastTime stay as they were; only the refresh or
                // load-more indicator is ended.
                if (refresh) {
                    mView.showRefreshDone();
                    if (mLastTime == 0) {
                        mView.hideAlbumLoading();
                    }
                } else {
                    mView.showLoadMoreDone();
                }
            }
        });
    }

    /**
     * The event does not say which album changed, so the list is asked for again.
     */
    public void handleAlbumChanged(AlbumChangeEvent event, List<MineTimeAlbumBean> albums) {
        requestAlbumList(true);
    }

    @Override
    public void clear() {
        mView = null;
        // Also cancels this presenter's pending album requests through the model's tag.
        mAlbumModel.release();
    }
}
