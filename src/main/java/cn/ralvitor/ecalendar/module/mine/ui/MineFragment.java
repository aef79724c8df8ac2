/*
 * Shows a scrolling page of the user's reminder rows under a header view, with pull-to-refresh, a
 * floating ad and a back-to-top button. Views are bound in onCreateView, but the adapter, header
 * and listeners are built in initViews, which the first onResume posts; later resumes only report
 * stats and call onFragmentShow. The presenter loads data and answers through the
 * EcalendarTableView callbacks, each of which returns early once the fragment is detached.
 * Pull-to-refresh and calendar or header events re-query the presenter, and a worker thread
 * fetches ad JSON that adHandler passes back to the presenter. Scroll deltas summed by
 * ScrollListener drive the toolbar fade and the back-to-top button.
 */
package cn.ralvitor.ecalendar.module.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.common.utils.DelayedTaskHelper;
import cn.ralvitor.ecalendar.common.text.DisplayUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.EventDetailOpener;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.mine.view.EcalendarTableView;
import cn.ralvitor.ecalendar.module.mine.component.adapter.MineUgcRemindAdapter;
import cn.ralvitor.ecalendar.module.mine.component.widget.MineFloatAdLayout;
import cn.ralvitor.ecalendar.module.mine.component.widget.MineFooterView;
import cn.ralvitor.ecalendar.module.mine.presenter.MinePagePresenter;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.sync.event.SyncEvent;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.find.component.event.MineHeaderEvent;
import cn.ralvitor.ecalendar.tools.find.component.widget.MineHeaderView;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.pubnotice.PubNoticeDialog;
import cn.psea.sdk.PeacockManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own MVP view, row click and long-click listener, alarm callback and refresh
 * listener, so every callback reaches the fields below.
 */
public class MineFragment extends BaseMvpFragment<MinePagePresenter, EcalendarTableView> implements
        EcalendarTableView, MineUgcRemindAdapter.AlarmClickCallback, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener, OnRefreshListener {


    @BindView(R.id.mine_recycler_view) WeRefreshRecyclerView mMineRecyclerView;
    @BindView(R.id.mine_time_top_layout) LinearLayout mTopLayout;
    @BindView(R.id.tool_bar_title_txt) TextView mTopTitleTxt;
    @BindView(R.id.mine_parent_layout) FrameLayout mMineParentLayout;
    @BindView(R.id.mine_float_layout) MineFloatAdLayout mFloatAdLayout;
    @BindView(R.id.mine_back_top_img) ImageView mBackTopImg;
    /**
     * Scroll distance in pixels over which the toolbar fades in. initViews sets it from a
     * dimension resource.
     */
    private float titleThreshold;
    /**
     * Running vertical offset of the list, summed from onScrolled deltas and set back to 0
     * whenever the first item is fully visible.
     */
    private int scrollY = 0;

    /**
     * Built in initViews, so the presenter callbacks that use it expect initViews to have run
     * first.
     */
    private MineUgcRemindAdapter adapter;
    private LinearLayoutManager layoutManager;
    private MineHeaderView headerView;
    private MineFooterView footerView;

    /**
     * Tells the first onResume, which builds the views, apart from later ones, which only show the
     * page again.
     */
    private boolean hasResumed = false;
    /**
     * Set on the first onFragmentShow so the float-ad position update is posted only once.
     */
    private boolean hasLoadedData;
    private PeacockManager peacockManager;
    private PubNoticeDialog pubNoticeDialog;
    /**
     * True between show and hide. showPubNotice displays its dialog only while this is set.
     */
    private boolean isShowing;


    /**
     * Receives the ad JSON that the refreshAdData worker posts. The 256 code and the "msg_ad_data"
     * key must match the sender there.
     */
    private DelayedTaskHelper adHandler = new DelayedTaskHelper(msg -> {
        if (256 == msg.what) {
            String data = msg.getData().getString("msg_ad_data");
            mPresenter.handleAdRefresh(data);
        }
        return false;
    });

    /**
     * Assigned through setListener and may stay null, so every use checks it first.
     */
    private MainActivity.MainListener mainListener;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The @BindView fields are null until this call.
        ButterKnife.bind(this, view);
        // Matched by EventBus.getDefault().unregister(this) in onDestroy; the two must stay paired.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        // On first resume initViews is posted, not called, so it runs on a later turn of the
        // message loop. The float layout is adjusted 500 ms after that.
        if (!hasResumed) {
            postDelayed(() -> initViews(), 0L);
            hasResumed = true;
            StatisticsUtil.track("page_view", -1L, 2, 0, "", "");
            reportViewStat();
            trackPage(true);
            mMineRecyclerView.postDelayed(() -> adjustFloatLayout(), 500L);
            isShowing = true;
        } else {
            reportViewStat();
            onFragmentShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing counts as hiding, so the page-end tracking pairs with the page start sent on
        // resume.
        onFragmentHide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only forwards the hidden flag; the presenter decides what to do with it.
        mPresenter.handleFragmentHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for RESULT_OK with request code 258. The refresh goes through
        // mainListener, which may not be set.
        if (Activity.RESULT_OK == resultCode && 258 == requestCode && null != mainListener) {
            mainListener.onRequestRefresh();
        }
    }


    @Override
    public void onFragmentShow() {
        // Marks the page visible, refreshes the header, sends page tracking and adjusts the float
        // layout again.
        isShowing = true;
        if (!hasLoadedData) {
            hasLoadedData = true;
            postDelayed(this::updateFloatAdPosition, 500L);
        }
        if (null != headerView) {
            headerView.refreshAll();
        }
        StatisticsUtil.track("page_view", -1L, 2, 0, "", "");
        trackPage(true);
        adjustFloatLayout();
    }


    @Override
    public void onFragmentHide() {
        isShowing = false;
        trackPage(false);
    }





    @Override
    public void showTableData(List<EcalendarTableDataBean> table) {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        mMineRecyclerView.showContentView();
        // Replaces all rows with the presenter's list.
        adapter.setNewData(table);
        if (adapter.getFooterLayoutCount() != 0) {
            // Drops the no-network footer that showNoNetwork adds, so it does not stay under real
            // rows.
            adapter.removeAllFooterView();
        }
    }



    @Override
    public void showTableCount(int count) {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        // Uses count as the adapter position to redraw, not as a total.
        adapter.notifyItemChanged(count);
    }

    @Override
    public void showTableInfo(AdItem table) {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        // With no ad or no drag view, the float layout stays as it was.
        if (null == table || null == mFloatAdLayout || null == mFloatAdLayout.getDragView()) {
            return;
        }
        mFloatAdLayout.setVisibility(View.VISIBLE);
        mFloatAdLayout.getDragView().setFloatAd(table);
        // While the ad shows, raiseBackTop lifts the button by a 200px dimension. Hiding the ad
        // through its listener puts the bottom margin back to 0.
        mFloatAdLayout.getDragView().setFloatAdHideListener(() -> resetBackTopMargin());
        raiseBackTop();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        // Positions outside the data list are ignored.
        if (position >= 0 && position < this.adapter.getData().size()) {
            new EventDetailOpener(getActivity()).open((EcalendarTableDataBean) this.adapter.getData().get(position));
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isAdded() || null == getActivity()) {
            return false;
        }
        if (position >= 0 && position < this.adapter.getData().size()) {
            // A long press opens the same detail through the three-argument overload. Returning
            // false reports the long click as not consumed.
            new EventDetailOpener(getActivity()).open((EcalendarTableDataBean) this.adapter.getData().get(position), null, "");
        }
        return false;
    }



    @Override
    public void onAlarmClick(EcalendarTableDataAlarmBean alarm, int position) {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        if (position >= 0 && position <= adapter.getData().size()) {
            // Hands the alarm and its position to the presenter, which handles the ring action.
            mPresenter.handleAlarmRingClick(alarm, position);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncEvent event) {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            // Only sync states 0 and 1 stop the refresh spinner; any other state leaves it
            // running.
            if (event.state == 0 || event.state == 1) {
                mMineRecyclerView.finishRefresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarEvent2 event) {
        if (!isAdded() || null == getActivity() || null == event) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            Logger.debug("Mine data changed event is [" + event.type + "] lineType is [" + event.lineType
                    + "] exceptClassName is [" + event.exceptClassName + "]");
            // Skip events that this fragment posted itself
            if (StringUtils.equals(event.exceptClassName, MineFragment.class.getName())) {
                return;
            }
            // Re-queries the rows, then redraws the header and its sync state and stops any
            // pending pull-to-refresh.
            loadUgcData();
            refreshHeaderAndList();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineHeaderEvent event) {
        if (!isAdded() || null == getActivity() || null == event) {
            return;
        }
        // A header event only re-queries the rows and leaves the header as it is.
        getActivity().runOnUiThread(() -> loadUgcData());
    }

    @Override
    public void showNoNetwork() {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        // The footer is built once and reused on later calls.
        if (null == footerView) {
            footerView = new MineFooterView(getActivity());
        }
        // Clears the rows so only the footer shows. The count check keeps repeated calls from
        // adding the footer twice.
        adapter.setNewData(new ArrayList<>());
        if (adapter.getFooterLayoutCount() == 0) {
            adapter.addFooterView(footerView);
        }
    }

    @Override
    public void showEmptyView() {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        if (null != mFloatAdLayout) {
            // Hides a visible float ad on an empty page and puts the back-to-top button back at
            // margin 0, as the hide listener set in showTableInfo does.
            if (mFloatAdLayout.getVisibility() == View.VISIBLE) {
                mFloatAdLayout.setVisibility(View.GONE);
                resetBackTopMargin();
            }
        }
    }






    @OnClick(R.id.mine_back_top_img)
    public void onBackTopClick() {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        mMineRecyclerView.getRecyclerView().smoothScrollToPosition(0);
    }


    public void queryAd(boolean isShowRed) {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        // isShowRed goes to the presenter unchanged.
        mPresenter.queryMinePageAd(isShowRed);
    }



    public void refreshViews() {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        // Each part is null-checked, so this also works before initViews has built the header,
        // footer and adapter.
        if (null != headerView) {
            headerView.applyTheme();
        }
        if (null != footerView) {
            footerView.applyStyle();
        }
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }



    public void refreshHeaderAndList() {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        if (null != headerView) {
            // Used after data changes: redraws the header, updates its sync state and stops the
            // refresh spinner.
            headerView.refreshAll();
            headerView.onSyncStateChanged();
        }
        if (null != mMineRecyclerView) {
            mMineRecyclerView.finishRefresh();
        }
    }

    public void setListener(MainActivity.MainListener l) {
        mainListener = l;
    }

    /**
     * Re-queries the list. A logged-in user with a listener set gets an activity-wide refresh;
     * anyone else gets the login notice and an immediate finishRefresh. Ad data and the refresh event
     * are then sent either way.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        mPresenter.queryMineUgcData();
        if (AccountManager2.isLoggedIn(getActivity()) && null != this.mainListener) {
            this.mainListener.onRequestRefresh();
        } else {
            showPubNotice();
            mMineRecyclerView.finishRefresh();
        }
        refreshAdData();

        // Reports the refresh as an "act-access" event with a fixed path. A JSONException only
        // leaves fields out; the event is still sent.
        JSONObject data = new JSONObject();
        try {
            data.put("path", "cn.ralvitor.ecalendar.tools.find.LifeFindFragment");
            data.put("action", "refresh");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PeacockManager.getInstance(getActivity(), AppConstants.peacockKey).onEvent(getActivity(), "act-access", data);
    }

    //同步数据的提醒
    private synchronized void loadUgcData() {
        if (!isAdded() || null == getActivity()) {
            return;
        }
        mPresenter.queryMineUgcData();
    }

    @Override
    protected Class<MinePagePresenter> getPresenterClass() {
        return MinePagePresenter.class;
    }

    @Override
    protected Class<EcalendarTableView> getViewClass() {
        return EcalendarTableView.class;
    }

    /**
     * Runs once, after the first resume. Listeners and the layout manager are set before
     * setAdapter, and the header is added before refreshViews. The data and ad queries come last,
     * so presenter callbacks find the adapter ready.
     */
    private void initViews() {
        if (null == getActivity()) {
            return;
        }
        peacockManager = PeacockManager.getInstance(ApplicationManager.context, AppConstants.peacockKey);
        // updateTopAlpha divides by this value, so it must be set before scrolling starts.
        titleThreshold = getResources().getDimensionPixelSize(R.dimen.common_len_100px);
        // On KitKat and later, the content is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mMineParentLayout.setPadding(0, UiUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        // Pull-to-refresh only; loading more is switched off.
        mMineRecyclerView.setEnableRefresh(true);
        mMineRecyclerView.setEnableLoadMore(false);
        mMineRecyclerView.setOnRefreshListener(this);
        mMineRecyclerView.setEnableAutoLoadMore(false);
        mMineRecyclerView.setRefreshTexts(getResources().getString(R.string.refresh_release_syn), getResources().getString(R.string.refresh_pull_syn), getResources().getString(R.string.refresh_syning));

        adapter = new MineUgcRemindAdapter(new ArrayList<>());
        adapter.setClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);

        mMineRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMineRecyclerView.getRecyclerView().addOnScrollListener(new ScrollListener());
        mMineRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        layoutManager = new LinearLayoutManager(getActivity());
        mMineRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        mMineRecyclerView.getRecyclerView().setAdapter(adapter);
        // With no item animator, notifyItemChanged redraws rows without animation.
        mMineRecyclerView.getRecyclerView().setItemAnimator(null);
        headerView = new MineHeaderView(getActivity());
        // The header takes adapter position 0, which ScrollListener tests to reset scrollY.
        adapter.addHeaderView(headerView);

        refreshViews();
        mPresenter.queryMineUgcData();

        mPresenter.queryMinePageAd(AppInfoManager.getInstance().isSyncActive());
    }

    private void trackPage(boolean isShow) {
        // Starts or ends the analytics page timer. Both cases then send the same fixed
        // "act-access" payload.
        if (isShow) {
            MobclickAgent.onPageStart("main.lifeView");
        } else {
            MobclickAgent.onPageEnd("main.lifeView");
        }

        JSONObject pageData = new JSONObject();
        try {
            pageData.put("path", "cn.ralvitor.ecalendar.tools.find.LifeFindFragment");
            pageData.put("action", "exit");
        } catch (JSONException e) {
            MLog.e(e.getMessage());
        }
        PeacockManager.getInstance(getActivity(), AppConstants.peacockKey).onEvent(getActivity(), "act-access", pageData);
    }

    // 调整气泡位置
    private void adjustFloatLayout() {
        try {
            // Skipped while hidden. The offset range runs from 0 to the screen height, and
            // exceptions are logged, not thrown.
            if (!isHidden()) {
                AdLayoutHelper.setListOffset(mMineParentLayout, 0, AppConstants.screenHeight);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void showPubNotice() {
        try {
            // The dialog is built once and reused; its two buttons only log analytics events.
            if (pubNoticeDialog == null) {
                pubNoticeDialog = new PubNoticeDialog(getActivity());
                pubNoticeDialog.setOnLoginClickListener(new PubNoticeDialog.OnLoginClickListener() {
                    @Override
                    public void onClick() {
                        AnalyticsUtils.onEvent(getActivity(), "login", "fromSyncLoginClick");

                    }
                });
                pubNoticeDialog.setOnCancelClickListener(new PubNoticeDialog.OnCancelClickListener() {

                    @Override
                    public void onClick() {
                        AnalyticsUtils.onEvent(getActivity(), "login", "fromSyncCancelClick");
                    }
                });
            }
            // A refresh while the page is hidden builds the dialog but does not show it.
            if (isShowing) {
                pubNoticeDialog.show();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public void refreshAdData() {
        // Nothing happens offline, while detached, or before initViews has set peacockManager.
        if (!isAdded() || !NetworkManager.isNetworkAvailable(ApplicationManager.context)) {
            return;
        }
        if (null == peacockManager) {
            return;
        }
        // Fetches the ad JSON off the main thread, then sends it as message 256 to adHandler,
        // which passes it to the presenter.
        ApplicationManager.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again on the worker, because the fragment may detach between scheduling
                // and running.
                if (!isAdded() || null == getActivity()) {
                    return;
                }
                String addata = peacockManager.getCommonADJSONDataNet(ApplicationManager.context, 67, "", "");
                Message msg = new Message();
                msg.what = 256;
                Bundle bundle = new Bundle();
                bundle.putString("msg_ad_data", addata);
                msg.setData(bundle);
                adHandler.sendMessage(msg);
            }
        });
    }


    public boolean isSyncRedClicked() {
        // Returns false until initViews has built the header.
        if (null != headerView) {
            return headerView.getClickSyncRed();
        }
        return false;
    }

    public void updateFloatAdPosition() {
        try {
            // Example: with a 24px status bar at density 2, top = 24 + 92 = 116 px and bottom =
            // screenHeight − 100 px. Exceptions, such as a null activity, are only printed.
            int topMargin = UiUtils.getStatusBarHeight(getActivity()) + UiUtils.dpToPx(getActivity(), 46.0F);
            int bottomMargin = AppConstants.screenHeight - UiUtils.dpToPx(getActivity(), 50.0F);
            AdLayoutHelper.setListOffset(mMineParentLayout, topMargin, bottomMargin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void reportViewStat() {
        JSONObject data = new JSONObject();
        try {
            data.put("from", "2");
            StatisticsUtil.track("view", -1L, 52, 0, "", data.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }


    private void raiseBackTop() {
        // Expects the button's parent to be a FrameLayout, or the cast throws.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBackTopImg.getLayoutParams();
        params.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.common_len_200px);
        mBackTopImg.setLayoutParams(params);
    }


    private void resetBackTopMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBackTopImg.getLayoutParams();
        params.bottomMargin = 0;
        mBackTopImg.setLayoutParams(params);
    }



    private void updateTopAlpha(int scrollY) {
        // Example: with a threshold of 100 and scrollY 40, the background alpha is (int)(0.4 ×
        // 255) = 102 and the title alpha is 0.4. From 100 up, both are fully opaque.
        if (scrollY < titleThreshold) {
            int endAlpah = (int) (scrollY / titleThreshold * 255);
            int alpah = (int) Math.min(endAlpah, 255);
            // mutate() gives this view its own drawable copy, so changing the alpha does not
            // affect other views that share the drawable.
            mTopLayout.getBackground().mutate().setAlpha(alpah);
            mTopTitleTxt.setAlpha(scrollY / titleThreshold);
        } else {
            mTopLayout.getBackground().mutate().setAlpha(255);
            mTopTitleTxt.setAlpha(1);
        }
    }

    private void updateBackTopVisibility(int scrollY) {

        // The button appears once the summed offset reaches one screen height and hides below
        // that. The visibility checks skip redundant setVisibility calls.
        if (scrollY < AppConstants.screenHeight * 1) {
            if (mBackTopImg.getVisibility() == View.VISIBLE) {
                mBackTopImg.setVisibility(View.GONE);
            }
        } else {
            if (mBackTopImg.getVisibility() == View.GONE) {
                mBackTopImg.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Keeps scrollY as a running sum of dy. Resetting it to 0 whenever item 0 is fully visible
     * stops the sum from drifting.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The float-ad position is recomputed only after scrolling stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateFloatAdPosition();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                scrollY = 0;
            } else {
                scrollY += dy;
            }
            updateTopAlpha(scrollY);
            updateBackTopVisibility(scrollY);


        }
    }




}
