/*
 * Pages through a user's praise list with a timestamp cursor. The cursor starts at 0, is reset to
 * 0 on refresh, and moves to the server's start_time only when a page with entries arrives. The
 * view gets each page together with an append flag and the server's has-more value. An empty or
 * null page shows a load-more error, and a failure shows the empty state. clear cancels the praise
 * list request.
 */
package cn.ralvitor.ecalendar.module.mine.presenter;

import cn.ralvitor.ecalendar.bean.net.PraiseListBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.module.mine.view.PraiseListView;
import cn.ralvitor.ecalendar.module.mine.model.PraiseListRequester;

public class PraiseListPresenter implements BasePresenter {

    private PraiseListView mIPraiseListView;
    private PraiseListRequester mPraiseListModel;
    /**
     * A value of 0 asks for the first page; later values are the start_time of the last non-empty
     * page.
     */
    private long mTimestamp;

    public PraiseListPresenter(PraiseListView praiseListView) {
        mTimestamp = 0;
        mPraiseListModel = new PraiseListRequester();
        mIPraiseListView = praiseListView;
    }

    /**
     * 请求最新点赞列表
     */
    public void requestPraiseListData(long userId, final boolean refresh) {
        // Refresh resets the cursor before the request, so the server returns the first page
        // again.
        if (refresh) {
            mTimestamp = 0;
        }
        mPraiseListModel.getPraiseList(userId, mTimestamp, new NetUnit.RequestListener2() {
            @Override
            public void onSuccess(Object response) {
                PraiseListBean.PraiseListData praiseListData = (PraiseListBean.PraiseListData) response;
                if (praiseListData != null && praiseListData.getList() != null
                        && praiseListData.getList().size() > 0) {
                    mTimestamp = praiseListData.getStart_time();
                    // The append flag is !refresh: a refresh replaces the list, and a load-more
                    // appends to it.
                    mIPraiseListView.showPraiseList(praiseListData.getList(), !refresh, praiseListData.isHas_more());
                } else {
                    // An empty page leaves the cursor unchanged, so the next load-more asks for
                    // the same page.
                    mIPraiseListView.showLoadMoreError();
                }
            }

            @Override
            public void onFail(Object response) {
                // A failure always shows the empty state, whether or not this was a refresh, and
                // the cursor stays as it was.
                mIPraiseListView.showEmptyPraise();
            }
        });
    }

    @Override
    public void clear() {
        mPraiseListModel.cancelPraiseList();
    }
}
