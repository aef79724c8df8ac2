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
import cn.ralvitor.ecalendar.bean.net.mine.CommentBean;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.module.mine.component.adapter.HomepageCommentAdapter;
import cn.ralvitor.ecalendar.module.mine.presenter.CommentPresenter;
import cn.ralvitor.ecalendar.module.mine.view.CommentView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments tab of the user homepage (PerHomepageActivity's first page): the comments of the
 * user whose key the homepage was opened with, loaded when the tab is first shown, page by page.
 * The view calls are answered as CommentPresenter makes them: showEmptyView when a first page is
 * asked for, hideLoadingView for an empty first page, showLoadingView when nothing more is left,
 * showRefreshComplete at the end of each further page and showNoNetwork for a failed first page.
 */
public class PerCommentFragment extends BaseMvpFragment<CommentPresenter, CommentView> implements CommentView,
        OnRefreshListener, OnLoadMoreListener, WeRefreshRecyclerView.ErrorRefreshListener,
        HomepageCommentAdapter.CommentItemListener {
    private WeRefreshRecyclerView mRefreshRecyclerView;
    private HomepageCommentAdapter adapter;
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_homepage_list, container, false);
        mRefreshRecyclerView = rootView.findViewById(R.id.homepage_list_view);
        return rootView;
    }

    @Override
    protected Class<CommentPresenter> getPresenterClass() {
        return CommentPresenter.class;
    }

    @Override
    protected Class<CommentView> getViewClass() {
        return CommentView.class;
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
        adapter = new HomepageCommentAdapter(getActivity());
        adapter.setItemListener(this);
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
            mPresenter.setUserKey(getActivity().getIntent().getStringExtra("userKey"));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (isAdded()) {
            mPresenter.requestList(true, false);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (isAdded()) {
            mPresenter.requestList(false, false);
        }
    }

    @Override
    public void onErrorRefresh() {
        mPresenter.requestList(true, true);
    }

    @Override
    public void showCommentList(List<CommentBean> commentList) {
        mRefreshRecyclerView.finishRefresh();
        mRefreshRecyclerView.showContentView();
        adapter.setData(commentList);
    }

    @Override
    public void appendCommentList(List<CommentBean> commentList) {
        adapter.addData(commentList);
    }

    @Override
    public void showEmptyView() {
        mRefreshRecyclerView.showLoading();
    }

    @Override
    public void hideLoadingView() {
        mRefreshRecyclerView.setEmptyView(getString(R.string.noData));
    }

    @Override
    public void showLoadingView() {
        mRefreshRecyclerView.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showRefreshComplete() {
        mRefreshRecyclerView.finishLoadMore();
    }

    @Override
    public void showNoNetwork() {
        mRefreshRecyclerView.showErrorView();
    }

    @Override
    public void onReplyClick(CommentBean.ReplyBean reply) {
        // The reply names only the post's title and the nick answered; there is no post to open.
    }

    @Override
    public void onImageClick(ArrayList<String> imgUrls, int position) {
        Intent intent = new Intent(getActivity(), ImageViewer.class);
        intent.putExtra("pic_paths", imgUrls.toArray(new String[0]));
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
