/*
 * Shows the life-tools list screen: a list with a header view, a footer holding history and
 * collection entries, and an adapter that the presenter fills through showTools. onCreate binds
 * views, then initViews wires the listeners, header, footer and adapter before asking the
 * presenter to load data. Scroll listeners realign the list once it settles and report swipe
 * direction as an analytics event. onResume records header exposure and a page view.
 */
package cn.ralvitor.ecalendar.tools.find.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ETBaseListView;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.find.FindAdapter;
import cn.ralvitor.ecalendar.tools.find.FindItem;
import cn.ralvitor.ecalendar.tools.find.HistoryToolsRecordActivity;
import cn.ralvitor.ecalendar.tools.find.LifeDataModel;
import cn.ralvitor.ecalendar.tools.find.component.widget.LifeToolHeaderView;
import cn.ralvitor.ecalendar.tools.find.presenter.LifeToolPresenter;
import cn.ralvitor.ecalendar.tools.find.view.LifeToolView;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.read.ui.MineCollectActivity;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeToolsActivity extends BaseActivity<LifeToolPresenter, LifeToolView>
        implements View.OnClickListener, LifeToolView {

    @BindView(R.id.content_list_view)
    ETBaseListView mContentListView;
    @BindView(R.id.parent_layout)
    LinearLayout mParentLayout;
    private FindAdapter listAdapter;
    private ETADLayout historyFootView, collectFootView;
    private LifeToolHeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_tools);
        // Binding has to follow setContentView so the annotated views exist, and initViews has to
        // follow binding because it uses both bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // headerView is created in initViews during onCreate, so it is set by the time onResume
        // runs.
        headerView.trackExposure();
        StatisticsUtil.logEvent("page_view", -206L, 2, 1, "", "");
    }

    @Override
    public void showTools(ArrayList<FindItem> datas) {
        // Replaces the adapter's list, then notifies it so the list view redraws its rows.
        listAdapter.setData(datas);
        listAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.button_back)
    public void onBackClick() {
        close();
    }

    private void initViews() {
        setTheme(mParentLayout);
        mContentListView.setOnScrollListener(scrollListener);
        mContentListView.setOnUpDownScrollListener(upDownScrollListener);
        mContentListView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f9f9f9));

        // The footer layout is inflated with no parent and holds both entry views. Each entry gets
        // its own event data and this activity as its click listener, and onClick tells the two
        // apart by identity.
        View footView = LayoutInflater.from(this).inflate(R.layout.view_life_find_history, null);
        historyFootView = footView.findViewById(R.id.et_foot_history);
        collectFootView = footView.findViewById(R.id.et_foot_collect);
        collectFootView.setAdEventData(-108L, 2, 0);
        historyFootView.setAdEventData(-107L, 2, 0);
        historyFootView.setOnClickListener(this);
        collectFootView.setOnClickListener(this);
        mContentListView.addFooterView(footView);
        listAdapter = new FindAdapter(this, mContentListView);
        mContentListView.setAdapter(listAdapter);
        headerView = new LifeToolHeaderView(this);
        mContentListView.addHeaderView(headerView);

        // Loading starts only after the adapter, header and footer exist, so results delivered
        // through showTools find a ready adapter.
        presenter.setLifeDataModel(LifeDataModel.getInstance(this));
        presenter.initLifeToolData();
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                // Only the idle state triggers realignment, so the offset is computed after the
                // list has stopped rather than during touch scrolling or flinging.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    adjustListPosition();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private void adjustListPosition() {
        try {
            // The band runs from the status-bar height plus 46dp down to 50dp above the screen
            // bottom. For example, a 48px status bar at density 2 gives top = 48 + 92 = 140, and a
            // 1920px screen gives bottom = 1920 - 100 = 1820.
            int top = UiUtils.getStatusBarHeight(this) + UiUtils.dip2px(this, 46f);
            int bottom = AppConstants.screenHeight - UiUtils.dip2px(this, 50f);
            AdLayoutHelper.setListOffset(mContentListView, top, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ETBaseListView.OnUpDownScrollListener upDownScrollListener = new ETBaseListView.OnUpDownScrollListener() {
        @Override
        public void onUpDownScroll(int state) {
            reportSwipeEvent(state);
        }
    };

    private void reportSwipeEvent(int state) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", "cn.ralvitor.ecalendar.tools.find.LifeFindFragment");
            // State 0 is reported as orient 4, and every other state as 3.
            json.put("orient", state == 0 ? 4 : 3);
            json.put("components", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The event is sent even if building the JSON failed, carrying whatever keys were put
        // before the exception.
        PeacockManager.getInstance(LifeToolsActivity.this, AppConstants.peacockAppKey).onEvent(LifeToolsActivity.this,
                "scr-swipe", json);
    }

    @Override
    protected Class<LifeToolPresenter> getPresenterClass() {
        return LifeToolPresenter.class;
    }

    @Override
    protected Class<LifeToolView> getViewClass() {
        return LifeToolView.class;
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity, and a click on any other view does nothing. Each
        // branch records the click on its footer view before opening the matching screen.
        if (v == historyFootView) {
            historyFootView.reportClick();
            Intent historyIntent = new Intent(this, HistoryToolsRecordActivity.class);
            startActivity(historyIntent);
        } else if (v == collectFootView) {
            collectFootView.reportClick();
            Intent intent = new Intent(this, MineCollectActivity.class);
            startActivity(intent);
        }
    }
}
