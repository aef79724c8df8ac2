package cn.ralvitor.ecalendar.common.customviews.smartrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.LoadingView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull-to-refresh list with its loading, empty and error states. Pulling down refreshes;
 * reaching the end of the list loads more (once per load, until finishLoadMore, and never after
 * no more data was reported). Tapping the error view asks the ErrorRefreshListener to load again.
 */
public class WeRefreshRecyclerView extends FrameLayout {
    private final SmartRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final TextView mStateView;
    private final LoadingView mLoadingView;
    private OnLoadMoreListener mLoadMoreListener;
    private ErrorRefreshListener mErrorRefreshListener;
    private boolean mEnableLoadMore = true;
    private boolean mAutoLoadMore = true;
    private boolean mLoadingMore;
    private boolean mNoMoreData;
    private boolean mShowingError;
    private String[] mRefreshTexts;

    public interface ErrorRefreshListener {
        void onErrorRefresh();
    }

    public WeRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public WeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshLayout = new SmartRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStateView = new TextView(context);
        mStateView.setGravity(Gravity.CENTER);
        mStateView.setVisibility(GONE);
        mStateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowingError && mErrorRefreshListener != null) {
                    mErrorRefreshListener.onErrorRefresh();
                }
            }
        });
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadingView = new LoadingView(context);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mAutoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setEnableRefresh(boolean enabled) {
        mRefreshLayout.setEnableRefresh(enabled);
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mAutoLoadMore = enabled;
    }

    /**
     * The listener hears each refresh, pulled or automatic; a new refresh may load more again.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mNoMoreData = false;
                listener.onRefresh(refreshLayout);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setErrorRefreshListener(ErrorRefreshListener listener) {
        mErrorRefreshListener = listener;
    }

    /**
     * Starts a refresh as if the list had been pulled down.
     */
    public void autoRefresh() {
        mRefreshLayout.autoRefresh();
    }

    /**
     * The texts of the refresh header (released, pulled, refreshing); the pull frame of the build
     * draws no header, so they are only kept.
     */
    public void setRefreshTexts(String release, String pull, String refreshing) {
        mRefreshTexts = new String[]{release, pull, refreshing};
    }

    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    /**
     * Asks the listener for more, unless loading more is off, already running or nothing is left.
     */
    public void loadMore() {
        if (!mEnableLoadMore || mLoadingMore || mNoMoreData || mLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        mLoadMoreListener.onLoadMore(mRefreshLayout);
    }

    public void finishLoadMore() {
        mLoadingMore = false;
    }

    public void finishLoadMoreWithNoMoreData() {
        mLoadingMore = false;
        mNoMoreData = true;
    }

    public void showNoMoreData() {
        finishLoadMoreWithNoMoreData();
    }

    public void showLoading() {
        mLoadingView.setVisibility(VISIBLE);
    }

    public void showContentView() {
        mShowingError = false;
        mLoadingView.setVisibility(GONE);
        mStateView.setVisibility(GONE);
        mRefreshLayout.setVisibility(VISIBLE);
    }

    /**
     * The list gives way to the text; an empty text shows the plain "no data" line.
     */
    public void setEmptyView(String text) {
        mShowingError = false;
        showState(text == null || text.isEmpty() ? getContext().getString(R.string.noData) : text);
    }

    public void showErrorView() {
        mShowingError = true;
        showState(getContext().getString(R.string.connectServerFailed));
    }

    private void showState(String text) {
        finishRefresh();
        finishLoadMore();
        mLoadingView.setVisibility(GONE);
        mRefreshLayout.setVisibility(GONE);
        mStateView.setText(text);
        mStateView.setVisibility(VISIBLE);
    }
}
