/*
 * Connects a refreshable list to PraiseListPresenter. onCreate shows the loader and asks for the
 * first page; pull-to-refresh asks to start over, and reaching the list's end asks for the next
 * page. The presenter answers through showPraiseList, showEmptyPraise or showLoadMoreError. This
 * class passes only the post id and whether to start over.
 */
package cn.ralvitor.ecalendar.module.mine.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.PraiseListBean;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.module.mine.component.adapter.PraiseListAdapter;
import cn.ralvitor.ecalendar.module.mine.presenter.PraiseListPresenter;
import cn.ralvitor.ecalendar.module.mine.view.PraiseListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * The users who praised a post (the long extra "postId"), page by page: pull to refresh, the end
 * of the list loads the next page while the backend has more. A failed request and an empty page
 * keep the rows shown; with none, the list gives way to the empty text.
 */
public class PraiseListActivity extends BaseActivity<PraiseListPresenter, PraiseListView>
        implements PraiseListView, OnRefreshListener, OnLoadMoreListener {
    private WeRefreshRecyclerView mRefreshRecyclerView;
    private PraiseListAdapter mAdapter;
    private long mPostId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_list);
        setTitleText(R.string.praise_list_title);
        setLeftIcon(R.drawable.icon_back_black);
        // With no extra the id is 0, and the request is still sent with it.
        mPostId = getIntent().getLongExtra("postId", 0);
        mRefreshRecyclerView = (WeRefreshRecyclerView) findViewById(R.id.praise_list_view);
        mRefreshRecyclerView.setEnableRefresh(true);
        mRefreshRecyclerView.setEnableLoadMore(true);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRefreshRecyclerView.setOnLoadMoreListener(this);
        mRefreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PraiseListAdapter(this);
        mRefreshRecyclerView.getRecyclerView().setAdapter(mAdapter);
        // The loader stays until the presenter's first answer replaces it with rows or the empty
        // text.
        mRefreshRecyclerView.showLoading();
        presenter.requestPraiseListData(mPostId, true);
    }

    @Override
    protected Class<PraiseListPresenter> getPresenterClass() {
        return PraiseListPresenter.class;
    }

    @Override
    protected Class<PraiseListView> getViewClass() {
        return PraiseListView.class;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.requestPraiseListData(mPostId, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.requestPraiseListData(mPostId, false);
    }

    @Override
    public void showPraiseList(List<PraiseListBean.PraiseListData.ListBean> list, boolean isLoadMore, boolean canLoadMore) {
        mRefreshRecyclerView.finishRefresh();
        mRefreshRecyclerView.showContentView();
        // A further page is appended; a first page or a refresh replaces the rows.
        if (isLoadMore) {
            mAdapter.addData(list);
        } else {
            mAdapter.setData(list);
        }
        // When canLoadMore is false the footer shows that no more data is left, and scrolling to
        // the end asks for nothing more.
        if (canLoadMore) {
            mRefreshRecyclerView.finishLoadMore();
        } else {
            mRefreshRecyclerView.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showEmptyPraise() {
        mRefreshRecyclerView.finishRefresh();
        mRefreshRecyclerView.finishLoadMore();
        // The empty text replaces the list only when no rows are held, so an empty further page
        // leaves the earlier rows in place.
        if (mAdapter.getItemCount() == 0) {
            mRefreshRecyclerView.setEmptyView(getString(R.string.noData));
        }
    }

    @Override
    public void showLoadMoreError() {
        // A failure ends refresh and loading in the same way as an empty answer. With 20 rows
        // held, the rows stay and a toast reports the failure; with 0 rows the empty text shows
        // and no toast is given.
        showEmptyPraise();
        if (mAdapter.getItemCount() > 0) {
            showToast(R.string.load_failed);
        }
    }
}
