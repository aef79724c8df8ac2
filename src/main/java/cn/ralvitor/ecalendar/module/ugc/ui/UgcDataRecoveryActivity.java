/*
 * Shows a paged list of recycled user content that can be restored or permanently deleted. The
 * presenter fetches pages and reports back through the UgcRecoveryView callbacks, which fill the
 * adapter, finish the refresh or load-more state, or switch to empty and error views. Row taps
 * come from the adapter through onItemClick, which either opens the operate dialog or a detail
 * screen chosen by the item's type. DataEvents from the event bus can also restore or delete a row
 * by its position. The activity registers with the event bus in onCreate and unregisters in
 * onDestroy.
 */
package cn.ralvitor.ecalendar.module.ugc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bus.event.DataEvent;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.net.ugc.RecoveryUgcDataBean;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.module.ugc.presenter.UgcRecoveryPresenter;
import cn.ralvitor.ecalendar.module.ugc.view.UgcRecoveryView;
import cn.ralvitor.ecalendar.module.ugc.compent.adapter.UcgRecoveryAdapter;
import cn.ralvitor.ecalendar.module.ugc.compent.dialog.UgcDataOperateDialog;
import cn.ralvitor.ecalendar.tools.article.ui.ArticleDetailActivity;
import cn.ralvitor.ecalendar.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.ecalendar.tools.notice.FestivalDetailActivity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcDataRecoveryActivity extends BaseActivity<UgcRecoveryPresenter, UgcRecoveryView> implements WeRefreshRecyclerView.ErrorRefreshListener, UgcRecoveryView, UcgRecoveryAdapter.OnItemActionListener, UgcDataOperateDialog.OperateListener, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.ucg_refresh_view) WeRefreshRecyclerView mUcgRefreshView;
    @BindView(R.id.ucg_ll_parent) LinearLayout mUgcLlParent;

    /**
     * Created in initView; the event handler still checks it for null.
     */
    UcgRecoveryAdapter adapter;
    /**
     * Stays null until the end of initView, which is why onItemClick checks it before use.
     */
    UgcDataOperateDialog operateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before ButterKnife binds, and binding must happen before initView,
        // which uses the bound views and calls the presenter.
        setContentView(R.layout.activity_ucg_recovery);
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive DataEvents until onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view statistics event every time the screen resumes.
        StatisticsUtil.onEvent("page_view", -14L, 57, 0, "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when the presenter reports that a sync is needed; otherwise no
        // result is set here.
        if (presenter.isNeedSync()) {
            setResult(Activity.RESULT_OK);
        }
        close();
    }

    @OnClick(R.id.ugc_bnt_back)
    public void onViewClicked() {
        // Routing the back button through onBackPressed keeps the result logic in one place.
        onBackPressed();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh passes false as the second argument, whereas the initial load and the
        // error-view retry pass true.
        presenter.getRecycleData(true, false);
    }

    @Override
    public void onErrorRefresh() {
        presenter.getRecycleData(true, true);
    }

    @Override
    public void onLoadStart() {
        // Switches the list to its loading state when the presenter starts a load.
        mUcgRefreshView.showLoading();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // A first argument of false requests the next page; the presenter's reply then reaches
        // onDataLoaded or onNoData with isRefresh false.
        presenter.getRecycleData(false, false);
    }

    @Override
    public void onDelete(final long id, final int dPosition) {
        // Skips building the dialog once the activity is finishing, since the dialog could no
        // longer be shown.
        if (isFinishing()) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.delete_notice);
        dialog.setPositiveButton(R.string.delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion happens only after confirmation; the id and adapter position are both
                // passed along, and onDeleteSuccess removes the row at the position it receives.
                presenter.deleteOneData(id, dPosition);
                StatisticsUtil.onEvent("click", -16L, 57, 0, "", "");
            }
        });
        dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRecovery(long id, int dPosition) {
        // Unlike delete, restoring asks for no confirmation.
        presenter.recoveryOneData(id, dPosition);
    }

    @Override
    public void onDataLoaded(boolean isRefresh, ArrayList<RecoveryUgcDataBean.RecoveryUgcItemData> datas) {
        // A refresh replaces the adapter's list and ends the refresh animation; a load-more ends
        // the footer animation and appends the new page.
        if (isRefresh) {
            mUcgRefreshView.showContentView();
            adapter.setData(datas);
            mUcgRefreshView.finishRefresh();
        } else {
            mUcgRefreshView.finishLoadMore();
            adapter.addData(datas);
        }
    }

    @Override
    public void onNoData(boolean isRefresh) {
        // An empty first page shows the no-data empty view; an empty later page only marks the
        // list as having no more data.
        if (isRefresh) {
            mUcgRefreshView.finishRefresh();
            mUcgRefreshView.setEmptyView(getResources().getString(R.string.noData));
        } else {
            mUcgRefreshView.finishLoadMore();
            mUcgRefreshView.showNoMoreData();
        }
    }

    @Override
    public void onDeleteSuccess(int position) {
        showToast(R.string.delete_my_thread_success);
        // removeItem also switches to the empty view when this was the last row.
        removeItem(position);
    }

    @Override
    public void onDeleteFailed() {
        showToast(R.string.ugc_delete_error_str);
    }

    @Override
    public void onRecoveryFailed() {
        showToast(R.string.ugc_recovery_fail_str);
    }

    @Override
    public void onRecoverySuccess(int position) {
        removeItem(position);
        showToast(R.string.ugc_recovery_success_str);
    }

    @Override
    public void showNetError() {
        // Shows the base network-error notice and the list's error view, whose retry action calls
        // onErrorRefresh.
        super.showNetworkError();
        mUcgRefreshView.showErrorView();
    }

    @Override
    public void onItemClick(View view, long id, int position) {
        // Dispatches on the id of the tapped child view: the more icon opens the operate dialog
        // for this item, and the row itself opens a detail screen.
        switch (view.getId()) {
            case R.id.ucg_more_img:
                if (operateDialog != null && !isFinishing()) {
                    operateDialog.setData(id, position);
                    operateDialog.show();
                }
                break;
            case R.id.ucg_cl_parent:
                RecoveryUgcDataBean.RecoveryUgcItemData itemData = adapter.getData().get(position);
                if (itemData != null) {
                    EcalendarTableDataBean bean = itemData.getEcalendarTableDataBean();
                    Intent intent = new Intent();
                    // The detail screen receives the bean, its adapter position and a flag saying
                    // it was opened from this recovery list.
                    intent.putExtra("isFromDataRecover", true);
                    intent.putExtra("EcalendarTableDataBean", bean);
                    intent.putExtra("position", position);
                    // For example, lineType 2 with subCatId 1003 opens BirthDayActivity and 1004
                    // or 1005 opens FestivalDetailActivity; lineType 10 opens
                    // ArticleDetailActivity; every other lineType opens RecordsDetailsActivity.
                    if (bean.lineType == 2) {
                        if (bean.subCatId == 1003) {
                            intent.setClass(UgcDataRecoveryActivity.this, BirthDayActivity.class);
                        } else if (bean.subCatId == 1004 || bean.subCatId == 1005) {
                            intent.setClass(UgcDataRecoveryActivity.this, FestivalDetailActivity.class);
                        }
                    } else if (bean.lineType == 10) {
                        intent.setClass(UgcDataRecoveryActivity.this, ArticleDetailActivity.class);
                    } else {
                        intent.setClass(UgcDataRecoveryActivity.this, RecordsDetailsActivity.class);
                    }
                    // lineType 2 with any other subCatId sets no class, so this check skips the
                    // launch.
                    if (intent.getComponent() != null) {
                        startActivity(intent);
                    }
                }

                break;
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be read and changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataEvent event) {
        if (event != null && presenter != null  && adapter != null) {
            // Event positions outside the current list are ignored rather than read, and so are
            // actions other than 1 and 2.
            if (event.position >= 0 && event.position < adapter.getData().size()) {
                long id = adapter.getData().get(event.position).getId();
                // action 1 restores the item, action 2 deletes it
                if (event.action == 1) {
                    presenter.recoveryOneData(id, event.position);
                } else if (event.action == 2) {
                    presenter.deleteOneData(id, event.position);
                }
            }
        }
    }

    @Override
    protected Class<UgcRecoveryView> getViewClass() {
        // Returns the view interface class that the base activity is parameterised with.
        return UgcRecoveryView.class;
    }

    @Override
    protected Class<UgcRecoveryPresenter> getPresenterClass() {
        // Returns the presenter class that the base activity is parameterised with.
        return UgcRecoveryPresenter.class;
    }

    private void initView(){
        setTheme(mUgcLlParent);
        adapter = new UcgRecoveryAdapter(this);
        adapter.setOnItemActionListener(this);
        // Shows the adapter in a vertical, non-reversed linear list.
        mUcgRefreshView.getRecyclerView().setAdapter(adapter);
        mUcgRefreshView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mUcgRefreshView.setOnRefreshListener(this);
        mUcgRefreshView.setOnLoadMoreListener(this);
        // Refresh, load-more and auto load-more are all on, so reaching the bottom requests the
        // next page through onLoadMore.
        mUcgRefreshView.setEnableRefresh(true);
        mUcgRefreshView.setErrorRefreshListener(this);
        mUcgRefreshView.setEnableLoadMore(true);
        mUcgRefreshView.setEnableAutoLoadMore(true);
        // Requests the first page before the operate dialog exists, so a fast tap on a more icon
        // finds operateDialog still null.
        presenter.getRecycleData(true, true);
        operateDialog = new UgcDataOperateDialog(this);
        operateDialog.setOperateListener(this);
    }

    private void removeItem(int position) {
        // Once the last row is removed, the list switches to the no-data empty view.
        adapter.removeData(position);
        if (adapter.getData().size() == 0) {
            mUcgRefreshView.setEmptyView(getResources().getString(R.string.noData));
        }
    }

}
