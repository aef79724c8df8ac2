package cn.ralvitor.ecalendar.module.mine.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.AttentionBean;
import cn.ralvitor.ecalendar.bus.event.FollowStatusChangeEvent;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.module.mine.component.adapter.HomepageFansAdapter;
import cn.ralvitor.ecalendar.module.mine.presenter.AttentionPresenter;
import cn.ralvitor.ecalendar.module.mine.view.AttentionView;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The follows (page type 1) or fans (2) tab of the user homepage, page by page, with a follow
 * button on each row and a tap on a row opening that user's homepage. The view calls are answered as AttentionPresenter makes them: showEmptyView when a
 * first page is asked for, showLoadingView for an empty first page, showRefreshComplete when
 * nothing more is left, showNoNetwork at the end of each further page and hideLoadingView for a
 * failed first page; after a follow or unfollow, removeAttention redraws that row's button and
 * setRefreshing tells the homepage (FollowStatusChangeEvent) whether the user followed.
 */
public class PerFansFragment extends HomepageListFragment<AttentionPresenter, AttentionView> implements AttentionView,
        HomepageFansAdapter.FansClickListener, BaseRecyclerAdapter.BaseCardListener {
    /**
     * HomepageFansAdapter redraws only the follow button for this payload.
     */
    private static final int PAYLOAD_FOLLOW_STATUS = 273;

    private int pageType;
    private HomepageFansAdapter adapter;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    protected Class<AttentionPresenter> getPresenterClass() {
        return AttentionPresenter.class;
    }

    @Override
    protected Class<AttentionView> getViewClass() {
        return AttentionView.class;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new HomepageFansAdapter(getActivity());
        adapter.setClickListener(this);
        adapter.setCardListener(this);
        return adapter;
    }

    @Override
    protected void loadFirstPage(String userKey) {
        mPresenter.setUserKey(userKey, pageType);
    }

    @Override
    protected void requestPage(boolean refresh, boolean showProgress) {
        mPresenter.requestList(pageType, refresh, showProgress);
    }

    @Override
    public void onFollowClick(AttentionBean item, int position) {
        mPresenter.handleFollowEvent(item, position, AccountManager2.isLogin(getActivity()),
                getString(R.string.please_login));
    }

    @Override
    public void onCardClick(View view, int position) {
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), PerHomepageActivity.class);
        intent.putExtra("userKey", adapter.getData().get(position).use_key);
        startActivity(intent);
    }

    @Override
    public void showAttentionList(List<AttentionBean> attentionList) {
        mRefreshRecyclerView.finishRefresh();
        mRefreshRecyclerView.showContentView();
        adapter.setData(attentionList);
    }

    @Override
    public void appendAttentionList(List<AttentionBean> attentionList) {
        adapter.addData(attentionList);
    }

    @Override
    public void showEmptyView() {
        mRefreshRecyclerView.showLoading();
    }

    @Override
    public void showLoadingView() {
        mRefreshRecyclerView.setEmptyView(getString(R.string.noData));
    }

    @Override
    public void showRefreshComplete() {
        mRefreshRecyclerView.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showNoNetwork() {
        mRefreshRecyclerView.finishLoadMore();
    }

    @Override
    public void hideLoadingView() {
        mRefreshRecyclerView.showErrorView();
    }

    @Override
    public void removeAttention(int position) {
        adapter.notifyItemChanged(position, PAYLOAD_FOLLOW_STATUS);
    }

    @Override
    public void setRefreshing(boolean isFollow) {
        EventBus.getDefault().post(new FollowStatusChangeEvent(isFollow));
    }

    @Override
    public void showSpecialError() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSpecialError();
        }
    }
}
