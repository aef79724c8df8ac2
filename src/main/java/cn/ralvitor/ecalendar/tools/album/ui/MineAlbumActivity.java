/*
 * Runs the user's album list screen as the view side of MineAlbumPresenter. Refresh, retry, the
 * album-push event and album change events of unlisted types all call requestAlbumList(true);
 * load-more calls requestAlbumList(false). The presenter answers through the show, append and
 * remove methods, which switch between the list, the error view and the empty layout. Album change
 * events of types 4, 3, 0 and 2 go to the presenter together with the adapter's list instead. The
 * activity is subscribed on the EventBus from onCreate until onDestroy.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.component.widget.decoration.SpaceItemDecoration;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.bus.event.AlbumChangeEvent;
import cn.ralvitor.ecalendar.bus.event.EventMessage;
import cn.ralvitor.ecalendar.tools.album.presenter.MineAlbumPresenter;
import cn.ralvitor.ecalendar.tools.album.view.MineTimeAlbumView;
import cn.ralvitor.ecalendar.tools.album.component.adapter.MineAlbumAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the user's albums in a two-column staggered grid, with pull-to-refresh, load-more and
 * retry on error. Album change events update or reload the list; an album push reloads it.
 */
public class MineAlbumActivity extends BaseActivity<MineAlbumPresenter, MineTimeAlbumView>
        implements WeRefreshRecyclerView.ErrorRefreshListener,
        MineTimeAlbumView, BaseQuickAdapter.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.mine_album_refresh_layout)
    WeRefreshRecyclerView mRefreshRecyclerView;
    @BindView(R.id.album_new_txt)
    TextView mAlbumNewTxt;
    @BindView(R.id.mine_album_empty_layout)
    RelativeLayout mMineAlbumEmptyLayout;
    @BindView(R.id.mine_parent_layout)
    LinearLayout mMineParentLayout;

    /**
     * Two-column vertical staggered grid built in setupViews.
     */
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Holds the loaded albums; onItemClick and onEvent read its list, so positions refer to the
     * adapter's current data.
     */
    private MineAlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_album);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.logEvent("page_view", -201L, 2, 1, "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlbumChangeEvent event) {
        // Types 4, 3, 0 and 2 are applied to the loaded list; any other type reloads it
        if (4 != event.type
                && 3 != event.type
                && event.type != 0
                && 2 != event.type) {
            presenter.requestAlbumList(true);
            return;
        }
        ((MineAlbumPresenter) presenter).handleAlbumChanged(event, adapter.getData());
    }

    /** An album push (an album was made): the list is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        presenter.requestAlbumList(true);
    }

    @Override
    public void showAlbumLoading() {
        // Hides the list and shows the empty layout.
        mRefreshRecyclerView.setVisibility(View.GONE);
        mMineAlbumEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAlbumLoading() {
        // Switches the refresh view to its error view; a retry from there arrives in
        // onErrorRefresh.
        mRefreshRecyclerView.showErrorView();
    }

    @Override
    public void showAlbums(List<MineTimeAlbumBean> data) {
        // Shows the list content and hides the empty layout before the new data replaces the old.
        mRefreshRecyclerView.showContentView();
        mMineAlbumEmptyLayout.setVisibility(View.GONE);
        adapter.setNewData(data);
    }

    @Override
    public void removeAlbum(int position) {
        // Only redraws the grid; the position argument is not used here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showItemUpdated(int position) {
        // Removes the item at position; when that leaves the list empty, showAlbumLoading switches
        // to the empty layout.
        adapter.remove(position);
        if (adapter.getData().size() == 0) {
            showAlbumLoading();
        }
    }

    @Override
    public void showAlbumEmpty() {
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
        // Makes the refresh view visible in its loading state and hides the empty layout.
        mRefreshRecyclerView.showLoading();
        mMineAlbumEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void appendAlbums(List<MineTimeAlbumBean> moreData) {
        // Adds the page after the existing items, unlike showAlbums, which replaces them.
        adapter.addData(moreData);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The id and state of the tapped album are read from the adapter's data and passed to
        // NewAlbumDetailActivity, with the id as a string.
        int id = this.adapter.getData().get(position).getId();
        int state = this.adapter.getData().get(position).getState();
        NewAlbumDetailActivity.start(this, String.valueOf(id), state);
    }

    @OnClick(R.id.button_back)
    public void onBackClick() {
        close();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.requestAlbumList(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.requestAlbumList(false);
    }

    @Override
    public void onErrorRefresh() {
        presenter.requestAlbumList(true);
    }

    @Override
    public void showRefreshDone() {
        mRefreshRecyclerView.finishRefresh();
    }

    @Override
    public void showLoadMoreDone() {
        mRefreshRecyclerView.finishLoadMore();
    }

    private void setupViews() {
        setTheme(mMineParentLayout);
        UiUtils.setRoundBackground(
                mAlbumNewTxt,
                getResources().getDimensionPixelSize(R.dimen.common_len_36px),
                ContextCompat.getColor(this, R.color.color_f4f4f4),
                ContextCompat.getColor(this, R.color.color_a0a0a0)
        );
        // The new-album text opens AddAlbumActivity.
        mAlbumNewTxt.setOnClickListener(v -> AddAlbumActivity.start(this));

        mRefreshRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in their columns instead of moving them to fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRefreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        mRefreshRecyclerView.getRecyclerView().addItemDecoration(
                new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.common_len_20px)));
        adapter = new MineAlbumAdapter(new ArrayList<MineTimeAlbumBean>());
        adapter.setOnItemClickListener(this);
        mRefreshRecyclerView.getRecyclerView().setAdapter(adapter);
        // Refresh, load-more and auto load-more are enabled; the refresh view calls back
        // onRefresh, onLoadMore and onErrorRefresh on this activity.
        mRefreshRecyclerView.setEnableRefresh(true);
        mRefreshRecyclerView.setEnableLoadMore(true);
        mRefreshRecyclerView.setEnableAutoLoadMore(true);
        // The activity is registered under both listener types.
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRefreshRecyclerView.setOnLoadMoreListener(this);
        mRefreshRecyclerView.setErrorRefreshListener(this);
        // First request, with the same true argument that refresh and retry use.
        presenter.requestAlbumList(true);
    }

    @Override
    protected Class<MineAlbumPresenter> getPresenterClass() {
        return MineAlbumPresenter.class;
    }

    @Override
    protected Class<MineTimeAlbumView> getViewClass() {
        return MineTimeAlbumView.class;
    }
}
