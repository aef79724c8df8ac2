package cn.ralvitor.ecalendar.module.mine.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A list tab of the user homepage (PerHomepageActivity): one list that pulls to refresh, loads
 * more at its end and retries from its error view. The first page is asked for once the tab
 * shows, so that the homepage has had its answer and the key of the viewer's own page is in the
 * intent (see PerHomepageActivity.showUserInfo).
 */
public abstract class HomepageListFragment<P extends BasePresenter, V> extends BaseMvpFragment<P, V>
        implements OnRefreshListener, OnLoadMoreListener, WeRefreshRecyclerView.ErrorRefreshListener {
    protected WeRefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView.Adapter adapter;
    private boolean loaded;

    /** The list's adapter, made once the views exist. */
    protected abstract RecyclerView.Adapter createAdapter();

    /** Asks for the first page of the user with this key (null or empty: the viewer). */
    protected abstract void loadFirstPage(String userKey);

    /** Asks for the first page again (refresh) or for the next one. */
    protected abstract void requestPage(boolean refresh, boolean showProgress);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homepage_list, container, false);
        mRefreshRecyclerView = rootView.findViewById(R.id.homepage_list_view);
        return rootView;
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
        adapter = createAdapter();
        mRefreshRecyclerView.getRecyclerView().setAdapter(adapter);
        loaded = false;
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfShown();
    }

    private void loadIfShown() {
        if (!loaded && getUserVisibleHint() && adapter != null && getActivity() != null) {
            loaded = true;
            loadFirstPage(getActivity().getIntent().getStringExtra("userKey"));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (isAdded()) {
            requestPage(true, false);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (isAdded()) {
            requestPage(false, false);
        }
    }

    @Override
    public void onErrorRefresh() {
        requestPage(true, true);
    }
}
