package cn.ralvitor.ecalendar.module.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.AttentionBean;
import cn.ralvitor.ecalendar.bus.event.FollowStatusChangeEvent;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.module.mine.component.adapter.HomepageFansAdapter;
import cn.ralvitor.ecalendar.module.mine.presenter.AttentionPresenter;
import cn.ralvitor.ecalendar.module.mine.view.AttentionView;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The follows (page type 1) or fans (2) tab of the user homepage, loaded when the tab is first
 * shown, page by page, with a follow button on each row and a tap on a row opening that user's
 * homepage. The view calls are answered as AttentionPresenter makes them: showEmptyView when a
 * first page is asked for, showLoadingView for an empty first page, showRefreshComplete when
 * nothing more is left, showNoNetwork at the end of each further page and hideLoadingView for a
 * failed first page; after a follow or unfollow, removeAttention redraws that row's button and
 * setRefreshing tells the homepage (FollowStatusChangeEvent) whether the user followed.
 */
public class PerFansFragment extends BaseMvpFragment<AttentionPresenter, AttentionView> implements AttentionView,
        OnRefreshListener, OnLoadMoreListener, WeRefreshRecyclerView.ErrorRefreshListener,
        HomepageFansAdapter.FansClickListener, BaseRecyclerAdapter.BaseCardListener {
    /**
     * HomepageFansAdapter redraws only the follow button for this payload.
     */
    private static final int PAYLOAD_FOLLOW_STATUS = 273;

    private int pageType;
    private WeRefreshRecyclerView mRefreshRecyclerView;
    private HomepageFansAdapter adapter;
    private boolean loaded;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homepage_list, container, false);
        mRefreshRecyclerView = rootView.findViewById(R.id.homepage_list_view);
        return rootView;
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
    public void initData() {
        mRefreshRecyclerView.setEnableRefresh(true);
        mRefreshRecyclerView.setEnableLoadMore(true);
        mRefreshRecyclerView.setEnableAutoLoadMore(true);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRefreshRecyclerView.setOnLoadMoreListener(this);
        mRefreshRecyclerView.setErrorRefreshListener(this);
        mRefreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HomepageFansAdapter(getActivity());
        adapter.setClickListener(this);
        adapter.setCardListener(this);
        mRefreshRecyclerView.getRecyclerView().setAdapter(adapter);
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfShown();
    }

    /**
     * The first page is asked for once the tab shows, so that the homepage has had its answer and
     * the key of the viewer's own page is in the intent (see PerHomepageActivity.showUserInfo).
     */
    private void loadIfShown() {
        if (!loaded && getUserVisibleHint() && adapter != null && getActivity() != null) {
            loaded = true;
            mPresenter.setUserKey(getActivity().getIntent().getStringExtra("userKey"), pageType);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (isAdded()) {
            mPresenter.requestList(pageType, true, false);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (isAdded()) {
            mPresenter.requestList(pageType, false, false);
        }
    }

    @Override
    public void onErrorRefresh() {
        mPresenter.requestList(pageType, true, true);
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
