package cn.ralvitor.ecalendar.module.mine.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.CommentBean;
import cn.ralvitor.ecalendar.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.module.mine.component.adapter.HomepageCommentAdapter;
import cn.ralvitor.ecalendar.module.mine.presenter.CommentPresenter;
import cn.ralvitor.ecalendar.module.mine.view.CommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments tab of the user homepage (PerHomepageActivity's first page), page by page. The
 * view calls are answered as CommentPresenter makes them: showEmptyView when a first page is
 * asked for, hideLoadingView for an empty first page, showLoadingView when nothing more is left,
 * showRefreshComplete at the end of each further page and showNoNetwork for a failed first page.
 */
public class PerCommentFragment extends HomepageListFragment<CommentPresenter, CommentView> implements CommentView,
        HomepageCommentAdapter.CommentItemListener {
    private HomepageCommentAdapter adapter;

    @Override
    protected Class<CommentPresenter> getPresenterClass() {
        return CommentPresenter.class;
    }

    @Override
    protected Class<CommentView> getViewClass() {
        return CommentView.class;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new HomepageCommentAdapter(getActivity());
        adapter.setItemListener(this);
        return adapter;
    }

    @Override
    protected void loadFirstPage(String userKey) {
        mPresenter.setUserKey(userKey);
    }

    @Override
    protected void requestPage(boolean refresh, boolean showProgress) {
        mPresenter.requestList(refresh, showProgress);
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
