/*
 * Builds the tools page around a list view whose header holds a banner, a three-column grid of
 * tool entries and a search row. The presenter starts the loads for the list, banner and entries,
 * and the results arrive through showFindList, showCalendarModes and showEnterList. The root view
 * is cached, so views, adapters and data survive view recreation, and EventBus registration is
 * restored on each onCreateView. The "from_tab" argument picks how the two header buttons behave.
 * Resume and pause drive the banner and statistics events, and list swipes are reported to
 * PeacockManager.
 */
package cn.ralvitor.ecalendar.module.main.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.log.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bus.event.RefreshEvent2;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ETBaseListView;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.text.DisplayUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.bean.ToolEnterBean;
import cn.ralvitor.ecalendar.module.main.presenter.ToolsPresenter;
import cn.ralvitor.ecalendar.module.main.component.adapter.ToolEnterAdapter;
import cn.ralvitor.ecalendar.module.main.view.MainDataView;
import cn.ralvitor.ecalendar.tools.find.FindAdapter;
import cn.ralvitor.ecalendar.tools.find.FindItem;
import cn.ralvitor.ecalendar.tools.find.HistoryToolsRecordActivity;
import cn.ralvitor.ecalendar.tools.find.LifeDataModel;
import cn.ralvitor.ecalendar.tools.find.ui.SearchActivity;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.read.ui.MineCollectActivity;
import cn.ralvitor.ecalendar.tools.record.RecordBannerView;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for the search row and as the MainDataView that the presenter fills.
 */
public class ToolsFragment extends BaseMvpFragment<ToolsPresenter, MainDataView> implements View.OnClickListener,
        MainDataView {
    @BindView(R.id.tools_use_history_txt)
    ETADLayout mUseHistoryTxt;
    @BindView(R.id.tools_collect_txt)
    ETADLayout mCollectTxt;
    @BindView(R.id.tools_parent_layout)
    LinearLayout mParentLayout;
    @BindView(R.id.tools_list_view)
    ETBaseListView mToolsListView;
    @BindView(R.id.tools_left_btn)
    ETIconButtonTextView mLeftBtn;
    @BindView(R.id.tools_right_btn)
    ETIconButtonTextView mRightBtn;

    /**
     * Created in setupListView and stays null until then, which refreshList checks for.
     */
    private FindAdapter findAdapter;

    /**
     * Kept across onDestroyView and onCreateView, so the list, adapters and loaded data are built
     * only once per fragment instance.
     */
    private View rootView;

    /**
     * This field, enterRecyclerView and bannerLayout live in the list header built by
     * setupListView; the show callbacks assume that setup already ran.
     */
    private RecordBannerView recordBanner;
    private RecyclerView enterRecyclerView;
    private ToolEnterAdapter enterAdapter;
    private FrameLayout bannerLayout;

    /**
     * The bundle becomes the fragment arguments, and setupButtons reads "from_tab" from it.
     */
    public static ToolsFragment newInstance(Bundle bundle) {
        ToolsFragment fragment = new ToolsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates, binds and sets everything up. Later calls detach the cached
        // view from its old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tools_view, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
            setupButtons();
            setupListView();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // onDestroyView unregisters, and the cached path skips the block above, so registration is
        // restored here; the check avoids registering twice on the first call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Used as the resume hook: it logs view statistics, rechecks visible ad items and resumes
        // the banner, paired with hideLoading in onPause.
        showLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mPresenter.handleFragmentHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading() {
        // A page_view event and a view event with from=1 are logged on every resume. A failure
        // while building or logging the second event is only logged, so the layout check and
        // banner resume below still run.
        StatisticsUtil.logEvent("page_view",
                -106L, 2, 0, "", "");
        JSONObject json = new JSONObject();
        try {
            json.put("from", "1");
            StatisticsUtil.logEvent("view",
                    -1L, 52, 0, "", json.toString());
        } catch (Exception ex) {
            Logger.log(ex.getMessage());
        }
        adjustLayoutHeight();
        // recordBanner stays null if setupListView returned early because no activity was
        // attached.
        if (recordBanner != null) {
            recordBanner.onResume();
        }
    }

    @Override
    public void hideLoading() {
        if (recordBanner != null) {
            recordBanner.onPause();
        }
    }

    /**
     * Delivered on the main thread. It is ignored while the fragment is detached, and otherwise
     * reloads the life tool data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent2 event) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        mPresenter.initLifeToolData();
    }

    @Override
    public void showFindList(ArrayList<FindItem> datas) {
        // Replaces the adapter data and redraws the whole list.
        findAdapter.setData(datas);
        findAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCalendarModes(ArrayList<AdItem> items) {
        // A null or empty list hides the banner area and marks the banner as not showing;
        // otherwise the area is shown and fed the items.
        if (items == null || items.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
            recordBanner.setShowing(false);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            recordBanner.setShowing(true);
            recordBanner.setData(items);
        }
    }

    @Override
    public void showEnterList(List<ToolEnterBean> items) {
        // A null or empty list hides the entry grid; otherwise the grid is shown with the new
        // items.
        if (items == null || items.isEmpty()) {
            enterRecyclerView.setVisibility(View.GONE);
        } else {
            enterRecyclerView.setVisibility(View.VISIBLE);
            enterAdapter.setData(items);
        }
    }

    @OnClick(R.id.tools_use_history_txt)
    public void onUseHistoryTxtClicked() {
        if (!isAdded() || getActivity() == null) return;
        // What happens depends on the type set in setupButtons. Type 26 (tab mode) reports the
        // click and opens the history page, type 2 (standalone) finishes the activity, and any
        // other type does nothing.
        if (mLeftBtn.getButtonType() == 26) {
            mUseHistoryTxt.reportClick();
            startActivity(new Intent(getActivity(), HistoryToolsRecordActivity.class));
        } else if (mLeftBtn.getButtonType() == 2) {
            finishActivity();
        }
    }

    @OnClick(R.id.tools_collect_txt)
    public void onCollectTxtClicked() {
        if (!isAdded() || getActivity() == null) return;
        // Type 3 reports the click on mCollectTxt and opens the collections page. Type 26 opens
        // the history page and reports the click through mUseHistoryTxt.
        if (mRightBtn.getButtonType() == 3) {
            mCollectTxt.reportClick();
            startActivity(new Intent(getActivity(), MineCollectActivity.class));
        } else if (mRightBtn.getButtonType() == 26) {
            mUseHistoryTxt.reportClick();
            startActivity(new Intent(getActivity(), HistoryToolsRecordActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search row in the list header is registered with this listener, in
        // setupListView.
        switch (v.getId()) {
            case R.id.search_layout:
                if (!isAdded() || getActivity() == null) return;
                startActivity(new Intent(getActivity(), SearchActivity.class));
                JSONObject json = new JSONObject();
                try {
                    json.put("from", "1");
                    StatisticsUtil.logEvent("click",
                            -1L, 52, 0, "", json.toString());
                } catch (Exception ex) {
                    Logger.log(ex.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the list without reloading data. It does nothing while detached or before
     * setupListView has created the adapter.
     */
    public void refreshList() {
        if (!isAdded() || getActivity() == null || findAdapter == null) return;
        findAdapter.notifyDataSetChanged();
    }

    /**
     * When true, the left button gets type 26, the right type 3, and the list gets a bottom margin
     * of common_len_105px. When false, they get 2 and 26 and a zero margin. With no arguments, the
     * layout's own defaults remain.
     */
    private void setupButtons() {
        Bundle bundle = getArguments();
        if (bundle == null || getActivity() == null) return;
        boolean isFromTab = bundle.getBoolean("from_tab", false);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mToolsListView.getLayoutParams();
        if (isFromTab) {
            mLeftBtn.setButtonType(26);
            mRightBtn.setButtonType(3);
            layoutParams.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.common_len_105px);
        } else {
            mLeftBtn.setButtonType(2);
            mRightBtn.setButtonType(26);
            layoutParams.bottomMargin = 0;
        }
        mToolsListView.setLayoutParams(layoutParams);
    }

    private void setupListView() {
        if (getActivity() == null) return;
        // From KitKat on, a top padding equal to the status bar height keeps the content below the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mParentLayout.setPadding(0, DisplayUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        // Sets the event data that reportClick sends for each of the two buttons.
        mUseHistoryTxt.setAdEventData(-108L, 2, 0);
        mCollectTxt.setAdEventData(-107L, 2, 0);
        mToolsListView.setOnScrollListener(scrollListener);
        mToolsListView.setOnUpDownScrollListener(upDownScrollListener);

        // The header is inflated without a parent and added before setAdapter, which ListView
        // required on older platform versions.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tools_page_header, null);
        bannerLayout = headView.findViewById(R.id.tools_banner_layout);
        recordBanner = new RecordBannerView(getActivity());
        bannerLayout.addView(recordBanner.getView());
        enterRecyclerView = headView.findViewById(R.id.tools_enter_view);
        enterRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        enterAdapter = new ToolEnterAdapter(getActivity());
        enterRecyclerView.setAdapter(enterAdapter);
        RelativeLayout searchLayout = headView.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        mToolsListView.addHeaderView(headView);
        findAdapter = new FindAdapter(getActivity(), mToolsListView);
        mToolsListView.setAdapter(findAdapter);
        // Loading starts only after every header view and adapter exists, so the show callbacks
        // find them non-null.
        mPresenter.setLifeDataModel(LifeDataModel.getInstance(getActivity()));
        mPresenter.initLifeToolData();
        mPresenter.initBannerData();
        mPresenter.initToolEnter();
    }

    private void adjustLayoutHeight() {
        try {
            // Visible area of the list: below the status bar and title, above the bottom bar
            int linearLayoutMarginTop = UiUtils.getStatusBarHeight(getActivity());
            // The top edge is the status bar plus a 46dp title, and the bottom edge is the screen
            // height minus 50dp. For example, with a 72px status bar and density 3 the top is
            // 72+138=210px, and on a 1920px screen the bottom is 1920-150=1770px.
            int head_base_ll = UiUtils.dip2px(getActivity(), 46.0F);
            int lineSpace = AppConstants.screenHeight -
                    UiUtils.dip2px(getActivity(), 50.0F);
            AdLayoutHelper.checkVisibleItems(mParentLayout,
                    linearLayoutMarginTop + head_base_ll, lineSpace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Visible ad items are rechecked only once scrolling stops, not during touch scrolling
            // or a fling.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    adjustLayoutHeight();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };

    private ETBaseListView.OnUpDownScrollListener upDownScrollListener = position -> sendSwipeEvent(position);

    /**
     * Reports a swipe with a fixed path string and empty components. Direction 0 is sent as orient
     * 4, and any other value as 3.
     */
    private void sendSwipeEvent(int orient) {
        if (getActivity() == null) return;
        JSONObject object = new JSONObject();
        try {
            object.put("path",
                    "cn.ralvitor.ecalendar.tools.find.LifeFindFragment");
            object.put("orient", (orient == 0 ? 4 : 3));
            object.put("components", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent through the PeacockManager instance for AppConstants.peacockKey, even
        // if building the JSON above failed partway.
        PeacockManager.getInstance(getActivity(), AppConstants.peacockKey)
                .onEvent(getActivity(), "scr-swipe", object);
    }

    @Override
    protected Class<ToolsPresenter> getPresenterClass() {
        return ToolsPresenter.class;
    }

    @Override
    protected Class<MainDataView> getViewClass() {
        return MainDataView.class;
    }
}
