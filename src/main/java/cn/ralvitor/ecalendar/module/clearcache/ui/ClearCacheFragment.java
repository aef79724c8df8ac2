/*
 * Runs a storage-cleaning screen that scans for five kinds of entries, lists them under five
 * collapsible group headers, and cleans the selected ones. initViews builds the headers and the
 * shared displayItems list given to the adapter, then startScan runs a CacheScanTask whose
 * per-entry callbacks fill five backing lists and raise totalSize and pendingSize; onScanDone then
 * recomputes group and selected sizes. The clean button may first open a reward-video activity,
 * whose OK result leads to startClean. startClean hands the lists to a CacheCleanTask whose
 * per-entry callbacks shrink the lists, the counters, the header sizes and the visible rows until
 * onAllCleaned shows the result dialog. Because the headers, displayItems and the size counters
 * are shared by the scan, selection and clean paths, each callback adjusts them together.
 */
package cn.ralvitor.ecalendar.module.clearcache.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.ApkItem;
import cn.ralvitor.ecalendar.bean.AppCacheItem;
import cn.ralvitor.ecalendar.bean.CacheEntry;
import cn.ralvitor.ecalendar.bean.CacheEntry2;
import cn.ralvitor.ecalendar.bean.CacheFileItem;
import cn.ralvitor.ecalendar.bean.CacheGroup;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.CustomCircleView;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.common.text.DisplayUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.module.clearcache.widget.util.FileSizeUtil;
import cn.ralvitor.ecalendar.module.clearcache.widget.adapter.ClearCacheAdapter;
import cn.ralvitor.ecalendar.module.clearcache.widget.task.CacheCleanTask;
import cn.ralvitor.ecalendar.module.clearcache.widget.task.CacheScanTask;
import cn.ralvitor.ecalendar.module.clearcache.widget.dialog.ClearCacheSuccessDialog;
import cn.ralvitor.ecalendar.module.kit.component.event.WifiEvent;
import cn.ralvitor.ecalendar.module.main.ui.RewardVideoActivity;
import cn.ralvitor.ecalendar.module.weather.model.WeatherDataManager;
import cn.ralvitor.ecalendar.permission.PermissionCallback;
import cn.ralvitor.ecalendar.permission.PermissionRequester;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own view, as the adapter's listener and as the listener of both background tasks, so
 * every scan, selection and clean callback lands on this instance; onDestroyView detaches the task
 * listeners.
 */
public class ClearCacheFragment extends BaseMvpFragment<ActivityPresenter, BaseView>
        implements BaseView, ClearCacheAdapter.OnItemActionListener, CacheCleanTask.CleanListener,
        CacheScanTask.ScanListener {
    /**
     * Views below are bound by ButterKnife in onCreateView and are not usable before that call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.clear_cache_loading_img)
    ImageView mClearCacheLoadingImg;
    @BindView(R.id.calendar_clear_cache_button)
    TextView mCalendarClearCacheButton;
    @BindView(R.id.clear_cache_count_tv)
    TextView mClearCacheCountTv;
    @BindView(R.id.clear_cache_danwei_tv)
    TextView mClearCacheDanweiTv;
    @BindView(R.id.clear_cache_not_leave_tv)
    TextView mClearCacheNotLeaveTv;
    @BindView(R.id.clear_cache_progress_tv)
    TextView mClearCacheProgressTv;
    /**
     * Top layout that gets status-bar padding in initViews and is also used to bind and open the
     * loaded ad.
     */
    @BindView(R.id.clear_top_layout)
    ETADLayout mClearTopLayout;
    @BindView(R.id.clear_cache_ad_txt)
    TextView mClearAdTxt;
    @BindView(R.id.clear_cache_img_bg)
    ImageView mClearCacheImgBg;
    @BindView(R.id.clear_cache_zhineng_tv)
    TextView mClearCacheZhiNengTv;

    /**
     * Dot beside the ad text, shown when WeatherDataManager.shouldShowAd allows it and hidden once
     * the ad is clicked.
     */
    @BindView(R.id.clear_cache_ad_point_view)
    CustomCircleView mCustomCircleView;


    /**
     * Kept so onDestroyView and the cancel-scan dialog can cancel the running scan and drop its
     * listener.
     */
    private CacheScanTask scanTask;
    /**
     * Set back to null only in onAllCleaned; showCleanConfirmDialog uses a non-null value to
     * decide whether its continue button restarts cleaning.
     */
    private CacheCleanTask cleanTask;
    /**
     * Bytes found by the scan and not yet cleaned: raised by the found callbacks, lowered by the
     * cleaned callbacks, clamped at zero in refreshTotalSize and shown in the large counter.
     */
    private long totalSize = 0;
    /**
     * Bytes still waiting to be cleaned, moved together with totalSize; updateCleanButton uses it
     * to tell "nothing selected" apart from "nothing left".
     */
    private long pendingSize = 0;
    /**
     * Scan percentage summed by onProgress; resetScanState sets it back to zero for each new scan.
     */
    private double progress = 0d;
    /**
     * Bytes in currently selected entries, rebuilt from scratch by recalculateSizes and lowered as
     * selected entries are cleaned; a positive value is what enables the clean button.
     */
    private long selectedSize = 0L;

    /**
     * Backing lists for the five groups hold every found entry, while displayItems holds only the
     * rows of expanded groups.
     */
    private List<CacheEntry2> tempFiles;
    private List<CacheEntry2> emptyDirs;
    private List<AppCacheItem> cacheItems;
    private List<ApkItem> uselessApks;
    private List<CacheFileItem> bigFiles;

    private ClearCacheAdapter adapter;
    /**
     * Group headers; the type codes 8 to 12 given in initViews drive the switches in
     * onGroupToggle, setHeaderChildrenChecked and onChildClick.
     */
    private CacheGroup cacheHeader;
    private CacheGroup tempFileHeader;
    private CacheGroup bigFileHeader;
    private CacheGroup emptyDirHeader;
    private CacheGroup uselessApkHeader;

    /**
     * List handed to adapter.setItems: the five headers plus the children of each expanded group
     * placed right after their header. Row positions are looked up in it with indexOf.
     */
    private ArrayList<Object> displayItems;
    /**
     * Bytes removed in the current clean run; reset by startClean and shown in the success dialog.
     */
    private long cleanedSize = 0L;
    /**
     * True from startScan's posted runnable until onScanDone; while true, back opens the
     * cancel-scan dialog.
     */
    private boolean scanRunning = false;

    /**
     * Ad delivered by loadAdConfig; while null, ad clicks are ignored and no ad view is logged.
     */
    private AdItem adBean;

    public static ClearCacheFragment newInstance() {
        return new ClearCacheFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View headerView = inflater.inflate(R.layout.fragment_clear_cache, container, false);
        // Binding must come before initViews, which uses the bound views to set padding, attach
        // the adapter and start the scan.
        ButterKnife.bind(this, headerView);
        initViews();
        return headerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume logs a page view and, if an ad has already been loaded, an ad view too.
        StatisticsUtil.trackEvent("page_view", -1, 58, 0, "", "");
        reportAdView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and clearing the listener keeps callbacks that touch views from reaching this
        // fragment after its views are gone; the static list in FileSizeUtil is then emptied.
        if (cleanTask != null && cleanTask.getStatus() == AsyncTask.Status.RUNNING) {
            cleanTask.cancel(true);
            cleanTask.setListener(null);
        }
        if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            scanTask.setListener(null);
            scanTask.cancel(true);
        }
        if (FileSizeUtil.cacheItems != null) {
            FileSizeUtil.cacheItems.clear();
        }
    }

    @OnClick({2131296760, 2131296904, 2131297067, 2131297057})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                // handleBackPressed returns true when it opened a dialog; only otherwise does back
                // close the activity.
                if (!handleBackPressed()) {
                    finishActivity();
                }
                break;
            case R.id.calendar_clear_cache_button:
                StatisticsUtil.trackEvent("click", -105, 58, 0, "", "");
                // Cleaning may first go through a reward video; see startCleanWithAd and
                // onActivityResult.
                startCleanWithAd();
                break;
            case R.id.clear_cache_ad_txt:
                // Ad clicks do nothing until loadAdConfig has stored an ad; after a click the dot
                // is hidden.
                if (adBean != null) {
                    mClearTopLayout.openAd(adBean);
                    WeatherDataManager.recordAdClick(adBean);
                    mCustomCircleView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one startCleanWithAd uses for RewardVideoActivity; only an OK
        // result starts cleaning, so a video that ends any other way leaves the list as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            startClean();
        }
    }

    @Override
    protected Class<ActivityPresenter> getPresenterClass() {
        return ActivityPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    public void onAppFound(AppCacheItem item) {
        // Merges cache files by package: the search looks for an entry with the same packageName.
        // Example: if that package already has size 1,024 and a 2,048-byte file arrives, its size
        // becomes 3,072 and both totals grow by 2,048.
        boolean found = false;
        AppCacheItem curItem = null;
        // curItem is used only when found is true; if no entry matches, the loop leaves it on the
        // last element, and the found flag keeps that element untouched.
        for (int i = 0; i < cacheItems.size(); i++) {
            curItem = cacheItems.get(i);
            if (StringUtils.isEqual(curItem.packageName, item.packageName)) {
                found = true;
                break;
            }
        }
        // Files of zero or negative size are dropped after the search but before any list or
        // counter changes.
        if (FileSizeUtil.getFileSize(item.file) <= 0) {
            return;
        }
        if (found) {
            curItem.files.add(item.file);
            curItem.size += FileSizeUtil.getFileSize(item.file);
            totalSize += FileSizeUtil.getFileSize(item.file);
            pendingSize += FileSizeUtil.getFileSize(item.file);
        } else {
            // A new package entry starts with its own file as the only member of its file list and
            // that file's size as its size.
            cacheItems.add(item);
            item.size = FileSizeUtil.getFileSize(item.file);
            item.files.add(item.file);
            totalSize += item.size;
            pendingSize += item.size;
        }
        refreshTotalSize();
    }

    @Override
    public void onFileFound(ApkItem item) {
        // The guard matters because accumulateApkSize ends in refreshTotalSize, which writes to
        // views.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        uselessApks.add(item);
        // Only an APK whose file exists on disk adds to the totals, using that file's current
        // length.
        accumulateApkSize(item);
    }


    @Override
    public void onMediaFound(CacheFileItem item) {
        // Adds the recorded size to both counters without redrawing them; the new total appears at
        // the next refreshTotalSize call.
        bigFiles.add(item);
        totalSize += item.size;
        pendingSize += item.size;
    }

    @Override
    public void onDirFound(CacheEntry2 item) {
        // totalSize takes the recorded item.size while pendingSize takes File.length of item.file;
        // the counter is then redrawn.
        emptyDirs.add(item);
        totalSize += item.size;
        pendingSize += item.file.length();
        refreshTotalSize();
    }

    @Override
    public void onTmpFound(CacheEntry2 item) {
        tempFiles.add(item);
        totalSize += item.size;
        pendingSize += item.size;
        refreshTotalSize();
    }

    @Override
    public void onProgress(int type, double progress) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // The parameter shadows the field here: this.progress is the running percent and the bare
        // progress is the task's value. Each report adds 33.3 divided by that value; a report of
        // 10 adds 3.33, and three reports of 1 sum to 99.9, shown rounded as 100%.
        this.progress += 33.3 / progress;
        mClearCacheProgressTv.setText(getString(R.string.calendar_clear_cache_hint, (int) Math.round(this.progress) + "%"));
    }

    @Override
    public void onFileItemCleaned(ApkItem item) {
        // Undoes a cleaned APK's share in every counter and in its header; the contains check
        // means a repeated report for the same item subtracts nothing the second time.
        if (uselessApks != null && !uselessApks.isEmpty() && uselessApks.contains(item)) {
            uselessApks.remove(item);
            totalSize -= item.size;
            cleanedSize += item.size;
            pendingSize -= item.size;
            if (item.selected) {
                selectedSize -= item.size;
            }
            uselessApkHeader.size -= item.size;
            // Payload 4 is the one used for every header-row update; indexOf finds the header's
            // current row.
            adapter.notifyItemChanged(adapter.getItems().indexOf(uselessApkHeader), 4);
            refreshTotalSize();
        }
        // The row exists only while the APK group is expanded; its index in displayItems serves as
        // its adapter position because displayItems is the list passed to adapter.setItems.
        if (displayItems.contains(item)) {
            int position = displayItems.indexOf(item);
            adapter.removeItem(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAppItemCleaned(AppCacheItem item) {
        // Same bookkeeping as onFileItemCleaned for the app-cache group, except that the visible
        // row is removed only while cacheItems is non-empty.
        if (cacheItems != null && !cacheItems.isEmpty()) {
            if (cacheItems.contains(item)) {
                cacheItems.remove(item);
                totalSize -= item.size;
                cleanedSize += item.size;
                pendingSize -= item.size;
                if (item.selected) {
                    selectedSize -= item.size;
                }
                refreshTotalSize();
                cacheHeader.size -= item.size;
                adapter.notifyItemChanged(adapter.getItems().indexOf(cacheHeader), 4);
            }
            if (displayItems.contains(item)) {
                int position = displayItems.indexOf(item);
                adapter.removeItem(position);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onImageItemCleaned(CacheFileItem item) {
        // Removes the entry from bigFiles and subtracts its size from each counter and from the
        // large-file header, then drops its row if the group is expanded.
        if (bigFiles != null && !bigFiles.isEmpty()) {
            bigFiles.remove(item);
            pendingSize -= item.size;
            if (item.selected) {
                selectedSize -= item.size;
            }
            totalSize -= item.size;
            cleanedSize += item.size;
            refreshTotalSize();
            bigFileHeader.size -= item.size;
            adapter.notifyItemChanged(adapter.getItems().indexOf(bigFileHeader), 4);
        }
        if (displayItems.contains(item)) {
            int position = displayItems.indexOf(item);
            adapter.removeItem(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDirCleaned(CacheEntry2 item) {
        // Applies the cleaned entry to tempFiles and tempFileHeader, the group built with type 12.
        if (tempFiles != null && !tempFiles.isEmpty()) {
            tempFiles.remove(item);
            totalSize -= item.size;
            cleanedSize += item.size;
            if (item.selected) {
                selectedSize -= item.size;
            }
            pendingSize -= item.size;
            refreshTotalSize();
            tempFileHeader.size -= item.size;
            adapter.notifyItemChanged(adapter.getItems().indexOf(tempFileHeader), 4);
        }
        if (displayItems.contains(item)) {
            int position = displayItems.indexOf(item);
            adapter.removeItem(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTmpCleaned(CacheEntry2 item) {
        // Applies the cleaned entry to emptyDirs and emptyDirHeader, the group built with type 11.
        if (emptyDirs != null && !emptyDirs.isEmpty()) {
            emptyDirs.remove(item);
            totalSize -= item.size;
            cleanedSize += item.size;
            if (item.selected) {
                selectedSize -= item.size;
            }
            pendingSize -= item.size;
            refreshTotalSize();
            emptyDirHeader.size -= item.size;
            adapter.notifyItemChanged(adapter.getItems().indexOf(emptyDirHeader), 4);
        }
        if (displayItems.contains(item)) {
            int position = displayItems.indexOf(item);
            adapter.removeItem(position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAllCleaned() {
        // Ends a clean run: rows are re-enabled, the dialog shows cleanedSize, and cleanTask is
        // cleared so the confirm dialog's continue button no longer restarts cleaning. The
        // remaining totalSize and the current time are stored through SettingsManager2, and a
        // WifiEvent is posted on the default EventBus.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        setAdapterScanning(true);
        ClearCacheSuccessDialog dialog = new ClearCacheSuccessDialog(getActivity());
        dialog.showClearedSize(FileSizeUtil.formatSizeInt(cleanedSize));
        dialog.show();
        updateCleanButton();
        cleanTask = null;
        SettingsManager2.getInstance(getActivity()).setLastCacheSize(totalSize);
        SettingsManager2.getInstance(getActivity()).setLastCleanTime(System.currentTimeMillis());
        EventBus.getDefault().post(new WifiEvent());
    }

    @Override
    public void onScanDone() {
        // Order matters: recalculateSizes fills the header sizes and selectedSize before
        // resetHeaderFlags notifies the header rows, so they redraw with the final sizes and
        // without the scanning flag.
        resetLoadingState();
        recalculateSizes();
        resetHeaderFlags();
        scanRunning = false;
    }

    @Override
    public void onGroupToggle(CacheGroup group) {
        // Type codes match the headers built in initViews: 8 app cache, 9 APKs, 10 large files, 11
        // empty dirs, 12 temp files; group.expanded decides whether the children are inserted or
        // removed.
        switch (group.type) {
            case 8: {
                toggleCacheItems(group.expanded);
                break;
            }
            case 9: {
                toggleUselessApks(group.expanded);
                break;
            }
            case 10: {
                toggleBigFiles(group.expanded);
                break;
            }
            case 11: {
                toggleEmptyDirs(group.expanded);
                break;
            }
            case 12: {
                toggleTempFiles(group.expanded);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onGroupCheck(CacheGroup group) {
        // RecyclerView refuses item-change notifications while it is computing layout, so the
        // per-child updates are posted to run after the current pass.
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(() -> setHeaderChildrenChecked(group));
        } else {
            setHeaderChildrenChecked(group);
        }
        recalculateSizes();
    }

    @Override
    public void onChildClick(CacheEntry item) {
        // 分组仅在其所有子项都被选中时才为选中状态
        if (item instanceof AppCacheItem) {
            // Only the group matching the clicked entry's class (or, for CacheEntry2, its type) is
            // updated, and partial is always cleared. Example: with three APKs of which two are
            // selected, selecting the third finds none unselected, so the APK header becomes
            // checked; unselecting any one unchecks it at once.
            boolean selected = ((AppCacheItem) item).selected;
            if (selected) {
                for (AppCacheItem cacheItem : cacheItems) {
                    if (!cacheItem.selected) {
                        selected = false;
                        break;
                    }
                }
            }

            cacheHeader.checked = selected;
            cacheHeader.partial = false;
            adapter.notifyItemChanged(adapter.getItems().indexOf(cacheHeader), 4);
        } else if (item instanceof ApkItem) {
            boolean selected = ((ApkItem) item).selected;
            if (selected) {
                for (ApkItem apkItem : uselessApks) {
                    if (!apkItem.selected) {
                        selected = false;
                        break;
                    }
                }
            }

            uselessApkHeader.checked = selected;
            uselessApkHeader.partial = false;
            adapter.notifyItemChanged(adapter.getItems().indexOf(uselessApkHeader), 4);
        } else if (item instanceof CacheFileItem) {
            boolean selected = ((CacheFileItem) item).selected;
            if (selected) {
                for (CacheFileItem fileItem : bigFiles) {
                    if (!fileItem.selected) {
                        selected = false;
                        break;
                    }
                }
            }

            bigFileHeader.checked = selected;
            bigFileHeader.partial = false;
            adapter.notifyItemChanged(adapter.getItems().indexOf(bigFileHeader), 4);
        } else if (item instanceof CacheEntry2) {
            boolean selected = ((CacheEntry2) item).selected;
            if (selected) {
                // Empty dirs and temp files share CacheEntry2, so the entry's type (11 or 12)
                // picks the sibling list to scan; any other type leaves selected as the clicked
                // entry's own flag.
                switch (((CacheEntry2) item).type) {
                    case 11:
                        for (CacheEntry2 entry : emptyDirs) {
                            if (!entry.selected) {
                                selected = false;
                                break;
                            }
                        }
                        break;
                    case 12:
                        for (CacheEntry2 entry : tempFiles) {
                            if (!entry.selected) {
                                selected = false;
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            switch (((CacheEntry2) item).type) {
                case 11:
                    adapter.notifyItemChanged(adapter.getItems().indexOf(emptyDirHeader), 4);
                    emptyDirHeader.checked = selected;
                    emptyDirHeader.partial = false;
                    break;
                case 12:
                    adapter.notifyItemChanged(adapter.getItems().indexOf(tempFileHeader), 4);
                    tempFileHeader.checked = selected;
                    tempFileHeader.partial = false;
                    break;
                default:
                    break;
            }
        }

        // The selection changed, so selected and group sizes are rebuilt and the button text
        // updated.
        recalculateSizes();
    }

    /**
     * Copies the header's checked state onto every child of that group, whether or not its rows
     * are currently shown.
     */
    private void setHeaderChildrenChecked(CacheGroup group) {
        switch (group.type) {
            case 8: {
                setCacheItemsChecked(group.checked);
                break;
            }
            case 9: {
                setUselessApksChecked(group.checked);
                break;
            }
            case 10: {
                setBigFilesChecked(group.checked);
                break;
            }
            case 11: {
                setEmptyDirsChecked(group.checked);
                break;
            }
            case 12: {
                setTempFilesChecked(group.checked);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 重置扫描状态
     */
    private void resetHeaderFlags() {
        // Called after recalculateSizes in onScanDone, so each header row redraws with the
        // scanning flag off and its final size.
        cacheHeader.scanning = false;
        uselessApkHeader.scanning = false;
        bigFileHeader.scanning = false;
        tempFileHeader.scanning = false;
        emptyDirHeader.scanning = false;

        adapter.notifyItemChanged(adapter.getItems().indexOf(cacheHeader), 4);
        adapter.notifyItemChanged(adapter.getItems().indexOf(uselessApkHeader), 4);
        adapter.notifyItemChanged(adapter.getItems().indexOf(bigFileHeader), 4);
        adapter.notifyItemChanged(adapter.getItems().indexOf(tempFileHeader), 4);
        adapter.notifyItemChanged(adapter.getItems().indexOf(emptyDirHeader), 4);
    }

    private void setEmptyDirsChecked(boolean checked) {
        // Payload 5 is the one used for every child-row update; indexOf finds the child's row
        // while its group is expanded.
        for (CacheEntry2 entry : emptyDirs) {
            entry.selected = checked;
            adapter.notifyItemChanged(adapter.getItems().indexOf(entry), 5);
        }
    }

    private void setTempFilesChecked(boolean checked) {
        for (CacheEntry2 entry2 : tempFiles) {
            entry2.selected = checked;
            adapter.notifyItemChanged(adapter.getItems().indexOf(entry2), 5);
        }
    }

    private void setBigFilesChecked(boolean checked) {
        for (CacheFileItem item : bigFiles) {
            item.selected = checked;
            adapter.notifyItemChanged(adapter.getItems().indexOf(item), 5);
        }
    }

    private void setUselessApksChecked(boolean checked) {
        for (ApkItem item : uselessApks) {
            item.selected = checked;
            adapter.notifyItemChanged(adapter.getItems().indexOf(item), 5);
        }
    }

    private void setCacheItemsChecked(boolean checked) {
        for (AppCacheItem item : cacheItems) {
            item.selected = checked;
            adapter.notifyItemChanged(adapter.getItems().indexOf(item), 5);
        }
    }

    private void toggleUselessApks(boolean expanded) {
        // Expanding inserts the whole backing list right after the header's row; collapsing
        // removes those same objects. Example: with the APK header at row 1 and three APKs, they
        // take rows 2 to 4 and every header below moves down three rows.
        if (expanded) {
            displayItems.addAll(adapter.getItems().indexOf(uselessApkHeader) + 1, uselessApks);
        } else {
            displayItems.removeAll(uselessApks);
        }
        adapter.notifyDataSetChanged();
    }

    private void toggleCacheItems(boolean expanded) {
        if (expanded) {
            displayItems.addAll(adapter.getItems().indexOf(cacheHeader) + 1, cacheItems);
        } else {
            displayItems.removeAll(cacheItems);
        }
        adapter.notifyDataSetChanged();
    }

    private void toggleBigFiles(boolean expanded) {
        if (expanded) {
            displayItems.addAll(adapter.getItems().indexOf(bigFileHeader) + 1, bigFiles);
        } else {
            displayItems.removeAll(bigFiles);
        }
        adapter.notifyDataSetChanged();
    }

    private void toggleEmptyDirs(boolean expanded) {
        if (expanded) {
            displayItems.addAll(adapter.getItems().indexOf(emptyDirHeader) + 1, emptyDirs);
        } else {
            displayItems.removeAll(emptyDirs);
        }
        adapter.notifyDataSetChanged();
    }

    private void toggleTempFiles(boolean expanded) {
        if (expanded) {
            displayItems.addAll(adapter.getItems().indexOf(tempFileHeader) + 1, tempFiles);
        } else {
            displayItems.removeAll(tempFiles);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        if (StatusBarHelper.needsStatusBarPadding()) {
            mClearTopLayout.setPadding(0, DisplayUtils.getStatusBarHeight(getActivity()), 0, 0);// 沉浸式状态栏，增加一个padding值。
        }
        // Backing lists and headers must exist before the adapter and the scan touch them.
        cacheItems = new ArrayList<>();
        uselessApks = new ArrayList<>();
        bigFiles = new ArrayList<>();
        emptyDirs = new ArrayList<>();
        tempFiles = new ArrayList<>();
        // The third argument is the type code read by the switches; the display order set below
        // (app cache, APKs, temp files, empty dirs, large files) differs from the numeric order of
        // those codes.
        cacheHeader = new CacheGroup(getString(R.string.clear_cache_cache_str), true, 8);
        uselessApkHeader = new CacheGroup(getString(R.string.clear_cache_useless_apk_str), true, 9);
        tempFileHeader = new CacheGroup(getString(R.string.clear_cache_temp_file_str), true, 12);
        emptyDirHeader = new CacheGroup(getString(R.string.clear_cache_empty_dir_str), true, 11);
        bigFileHeader = new CacheGroup(getString(R.string.clear_cache_big_file_str), false, 10);

        adapter = new ClearCacheAdapter(getActivity());
        adapter.setListener(this);
        displayItems = new ArrayList<>();
        displayItems.add(cacheHeader);
        displayItems.add(uselessApkHeader);
        displayItems.add(tempFileHeader);
        displayItems.add(emptyDirHeader);
        displayItems.add(bigFileHeader);

        // This fragment looks up positions in displayItems and adapter.getItems() interchangeably,
        // relying on this list being the adapter's.
        adapter.setItems(displayItems);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The scan starts only after the adapter is attached, because scan callbacks update
        // headers and rows.
        startScan();
        loadAdConfig();
    }

    public boolean handleBackPressed() {

        // Back is consumed by a dialog: the cancel-scan dialog while scanning, otherwise the
        // leave-confirm dialog while found bytes remain. Example: after a scan that found nothing,
        // totalSize is 0 and scanRunning false, so it returns false and the caller closes the
        // activity.
        if (scanRunning) {
            showCancelScanDialog();
        } else if (totalSize > 0) {
            showCleanConfirmDialog();
        }

        return totalSize > 0 || scanRunning;
    }

    private void startCleanWithAd() {
        if (!isAdded() && getActivity() == null) {
            return;
        }
        PeacockManager peacockManager = PeacockManager.getInstance(getActivity(), AppConstants.PEACOCK_KEY);
        // Requests ad JSON with the arguments 69 and clean_tool; with no data, or a parsed list
        // that is null or empty, cleaning starts at once, otherwise the first ad drives the
        // reward-video launch.
        String adData = peacockManager.getCommonADJSONData(getActivity(), 69, "clean_tool");
        if (StringUtils.isEmpty(adData)) {
            startClean();
            return;
        }
        AdList adList = AdList.parse(adData, SettingsManager2.getInstance(getActivity()));
        if (adList.adList != null && adList.adList.size() > 0) {
            AdItem adItem = adList.adList.get(0);
            String adId = "";
            String sdkType = "";
            // Query parameters are read only when actionUrl contains both ? and =; otherwise, or
            // if parsing throws, adId and sdkType stay empty strings and the video activity still
            // opens.
            if (!StringUtils.isEmpty(adItem.actionUrl) && adItem.actionUrl.contains("?") && adItem.actionUrl.contains("=")) {
                try {
                    Uri uri = Uri.parse(adItem.actionUrl);
                    adId = uri.getQueryParameter("adId");
                    sdkType = uri.getQueryParameter("sdkType");
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }

            }
            Intent intent = new Intent(getActivity(), RewardVideoActivity.class);
            intent.putExtra("adId", adId);
            intent.putExtra("sdkType", sdkType);
            // Request code 1 ties this launch to the check in onActivityResult.
            startActivityForResult(intent, 1);
        } else {
            startClean();
        }
    }

    private void showCancelScanDialog() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // 取消扫描
        StatisticsUtil.trackEvent("view", -102, 58, 0, "", "");
        // The negative button cancels a running scan and closes the activity; the positive button
        // only logs a click, so the scan keeps running.
        CommonDialog dialog = new CommonDialog(getActivity()).useDefaultStyle()
                .setDialogCancelable(false)
                .setTitleColor(ContextCompat.getColor(getActivity(), R.color.color_298de3))
                .setNegativeButton(R.string.notice_later, v -> {
                    StatisticsUtil.trackEvent("click", -104, 58, 0, "", "");
                    if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                        scanTask.cancel(true);
                        scanTask.setListener(null);
                    }
                    getActivity().finish();
                })
                .setPositiveButton(R.string.calendar_clear_cache_continue_scan,
                        v -> StatisticsUtil.trackEvent("click", -103, 58, 0, "", ""));
        dialog.setTitle(R.string.calendar_clear_cache_cancle_scan_tips);
        dialog.show();
    }

    private void showCleanConfirmDialog() {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // A running clean is stopped first so no more callbacks change the counts behind the
        // dialog; rows are re-enabled and the button reflects what is left.
        if (cleanTask != null && cleanTask.getStatus() == AsyncTask.Status.RUNNING) {
            cleanTask.cancel(true);
            cleanTask.setListener(null);
            setAdapterScanning(true);
            updateCleanButton();
        }

        StatisticsUtil.trackEvent("view", -107, 58, 0, "", "");

        String formatStr = FileSizeUtil.formatSize(totalSize);
        String originTxt = getString(R.string.calendar_clear_cache_cancle_delete_tips, formatStr);
        SpannableString spanStr = new SpannableString(originTxt);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_e04d31));
        // The red span covers the first formatStr.length() characters, which colours just the size
        // only when the string resource begins with it.
        spanStr.setSpan(redSpan, 0, formatStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        CommonDialog dialog = new CommonDialog(getActivity()).useDefaultStyle()
                .setDialogCancelable(false)
                .setTitleColor(ContextCompat.getColor(getActivity(), R.color.color_298de3))
                .setNegativeButton(R.string.notice_later, view -> {
                    StatisticsUtil.trackEvent("click", -109, 58, 0, "", "");
                    getActivity().finish();
                })
                .setPositiveButton(R.string.clear_cache_continue,
                        view -> {
                            StatisticsUtil.trackEvent("click", -108, 58, 0, "", "");
                            // Continue restarts cleaning only while cleanTask is non-null, meaning
                            // a clean was started and not finished; onAllCleaned sets it back to
                            // null.
                            if (cleanTask != null) {
                                startClean();
                            }
                        });
        dialog.setMessage(spanStr);
        dialog.show();
    }

    /**
     * 设置适配器的清理状态
     */
    private void setAdapterScanning(boolean normal) {
        // startClean passes false to lock the rows during cleaning; onAllCleaned and a stopped
        // clean pass true.
        adapter.setEnabled(normal);
    }

    /**
     * 没有储存权限
     */
    private void showPermissionDialog() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // The negative button closes the activity; the positive one requests the permission, and a
        // grant restarts startScan.
        StatisticsUtil.trackEvent("view", -101, 58, 0, "", "");
        CommonDialog dialog = new CommonDialog(getActivity()).useDefaultStyle()
                .setDialogCancelable(false)
                .setTitleColor(ContextCompat.getColor(getActivity(), R.color.color_298de3))
                .setNegativeButton(R.string.notice_later, v -> getActivity().finish())
                .setPositiveButton(R.string.open_now,
                        v -> {
                            StatisticsUtil.trackEvent("click", -101, 58, 0, "", "");
                            requestStoragePermission();
                        });
        dialog.setTitle(R.string.calendar_clear_cache_no_permission);
        dialog.show();
    }

    /**
     * 申请储存权限
     */
    private void requestStoragePermission() {
        PermissionRequester.request(getActivity(), new PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                // A denial does nothing further, leaving the screen without a scan.
                if (granted) {
                    startScan();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 是否有读写SD permission
     */
    public boolean hasStoragePermission() {
        // Returns false while detached, and true if the check throws, so an exception lets the
        // scan go ahead.
        if (!isAdded() || getActivity() == null) {
            return false;
        }
        try {
            return PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PermissionChecker.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void resetLoadingState() {
        // Stops and hides the spinner, shows the finished-scan texts, stores totalSize through
        // SettingsManager2 and posts a WifiEvent on the default EventBus.
        mClearCacheLoadingImg.clearAnimation();
        mClearCacheProgressTv.setText(R.string.clear_cache_all_file_count);
        mClearCacheNotLeaveTv.setText(R.string.clear_cache_tips);
        setLoadingVisible(false);
        SettingsManager2.getInstance(getActivity()).setLastCacheSize(totalSize);
        EventBus.getDefault().post(new WifiEvent());
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            mClearCacheLoadingImg.setVisibility(View.VISIBLE);
            mClearCacheZhiNengTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the hidden views in the layout.
            mClearCacheLoadingImg.setVisibility(View.INVISIBLE);
            mClearCacheZhiNengTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重新计算选中的大小和各分组的大小
     */
    public void recalculateSizes() {
        // APK, large-file and temp-file sizes are reread from disk with File.length, which returns
        // 0 for a missing file, while app-cache and empty-dir sizes use the stored item.size;
        // totalSize is not touched. Example: two APKs of 3 MB and 1 MB with only the first
        // selected give the APK header 4 MB and add 3 MB to selectedSize.
        selectedSize = 0;

        long apkSize = 0L;
        for (int i = 0; i < uselessApks.size(); ++i) {
            ApkItem item = uselessApks.get(i);

            if (item.selected) {
                selectedSize += new File(item.path).length();
            }

            apkSize += new File(item.path).length();
        }

        long bigFileSize = 0L;
        for (int i = 0; i < bigFiles.size(); ++i) {
            CacheFileItem item = bigFiles.get(i);

            if (item.selected) {
                selectedSize += item.file.length();
            }

            bigFileSize += item.file.length();
        }

        long cacheSize = 0L;
        for (int i = 0; i < cacheItems.size(); ++i) {
            AppCacheItem item = cacheItems.get(i);

            if (item.selected) {
                selectedSize += item.size;
            }

            cacheSize += item.size;
        }

        long tempFileSize = 0L;
        for (int i = 0; i < tempFiles.size(); ++i) {
            CacheEntry2 entry2 = tempFiles.get(i);
            if (entry2.selected) {
                selectedSize += entry2.file.length();
            }

            tempFileSize += entry2.file.length();
        }

        long emptyDirSize = 0L;
        for (int i = 0; i < emptyDirs.size(); ++i) {
            CacheEntry2 entry2 = emptyDirs.get(i);
            if (entry2.selected) {
                selectedSize += entry2.size;
            }

            emptyDirSize += entry2.size;
        }

        cacheHeader.size = cacheSize;
        uselessApkHeader.size = apkSize;
        bigFileHeader.size = bigFileSize;
        emptyDirHeader.size = emptyDirSize;
        tempFileHeader.size = tempFileSize;

        updateCleanButton();
    }

    private void updateCleanButton() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Three states: bytes selected enables the button with the selected size; bytes left but
        // none selected disables it with the nothing-selected text; nothing left disables it,
        // shows the tomorrow texts and hides the tips line. Each enabled update logs a view event,
        // so one is logged per recalculation while anything is selected.
        if (selectedSize > 0) {
            mCalendarClearCacheButton.setEnabled(true);
            mCalendarClearCacheButton.setClickable(true);
            mCalendarClearCacheButton.setBackgroundResource(R.drawable.bg_rd_50_gradent);
            mCalendarClearCacheButton.setText(
                    getString(R.string.calendar_go_clear_cache, FileSizeUtil.formatSize(selectedSize)));
            StatisticsUtil.trackEvent("view", -105, 58, 0, "", "");
        } else {
            if (pendingSize > 0) {
                mCalendarClearCacheButton.setText(getString(R.string.clear_cache_empty_cache_str));
            } else {

                mCalendarClearCacheButton.setText(getString(R.string.calendar_clear_cache_tomorrow));
                mClearCacheNotLeaveTv.setVisibility(View.GONE);
                mClearCacheProgressTv.setText(R.string.calendar_clear_cache_tomorrow_tips);
            }
            mCalendarClearCacheButton.setEnabled(false);
            mCalendarClearCacheButton.setClickable(false);
            mCalendarClearCacheButton.setBackgroundResource(R.drawable.bg_rd_50_cbcbcb);
        }
    }

    private void accumulateApkSize(ApkItem item) {
        // A missing file adds nothing; an existing one adds its current length to both counters
        // and redraws them.
        File file = new File(item.path);
        if (file.exists()) {
            totalSize += file.length();
            pendingSize += file.length();
            refreshTotalSize();
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Without permission the dialog is shown instead, and a later grant calls startScan again.
        if (!hasStoragePermission()) {
            showPermissionDialog();
        } else {
            // Posted so the work runs on the main thread after the current pass; each run clears
            // lists, counters and headers left by any earlier scan, then starts the spinner.
            mRecyclerView.post(() -> {
                scanTask = new CacheScanTask(getActivity());
                scanTask.setListener(this);
                scanTask.execute();
                refreshTotalSize();
                scanRunning = true;
                resetScanState();
                showScanningUi();
            });
        }
    }

    private void showScanningUi() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        mClearCacheLoadingImg.setVisibility(View.VISIBLE);
        mClearCacheZhiNengTv.setVisibility(View.VISIBLE);
        setLoadingVisible(true);

        // Spins the image one full turn per second about its centre, repeating until
        // resetLoadingState clears the animation; the clean button stays grey and disabled while
        // scanning.
        RotateAnimation loadingAnim =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnim.setRepeatCount(Animation.INFINITE);
        loadingAnim.setDuration(1000);
        loadingAnim.setFillAfter(false);
        mClearCacheLoadingImg.startAnimation(loadingAnim);
        mCalendarClearCacheButton.setText(getString(R.string.calendar_clear_seach_cache_ing));
        mCalendarClearCacheButton.setBackgroundResource(R.drawable.bg_rd_50_cbcbcb);
        mCalendarClearCacheButton.setClickable(false);
        mCalendarClearCacheButton.setEnabled(false);
    }

    private void resetScanState() {
        progress = 0d;
        totalSize = 0L;
        pendingSize = 0L;
        cacheHeader.expanded = false;
        uselessApkHeader.expanded = false;
        bigFileHeader.expanded = false;
        tempFileHeader.expanded = false;
        emptyDirHeader.expanded = false;

        cacheHeader.scanning = true;
        uselessApkHeader.scanning = true;
        bigFileHeader.scanning = true;
        tempFileHeader.scanning = true;
        emptyDirHeader.scanning = true;

        cacheHeader.size = 0L;
        uselessApkHeader.size = 0L;
        tempFileHeader.size = 0L;
        emptyDirHeader.size = 0L;
        bigFileHeader.size = 0L;

        // The large-file header is not re-checked here, so it keeps whatever checked state it had.
        cacheHeader.checked = true;
        uselessApkHeader.checked = true;
        tempFileHeader.checked = true;
        emptyDirHeader.checked = true;

        // Rows are removed before the lists are cleared because removeAll matches rows by the
        // objects still held in those lists; clearing first would leave the old rows on screen.
        displayItems.removeAll(cacheItems);
        displayItems.removeAll(uselessApks);
        displayItems.removeAll(bigFiles);
        displayItems.removeAll(tempFiles);
        displayItems.removeAll(emptyDirs);
        adapter.notifyDataSetChanged();

        cacheItems.clear();
        uselessApks.clear();
        bigFiles.clear();
        tempFiles.clear();
        emptyDirs.clear();

    }

    private void startClean() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Button and rows are locked before the task starts, so selections cannot change while its
        // callbacks remove each cleaned entry from the lists and counters.
        cleanedSize = 0L;
        mCalendarClearCacheButton.setText(getString(R.string.calendar_clear_cache_now));
        mCalendarClearCacheButton.setEnabled(false);
        mCalendarClearCacheButton.setClickable(false);
        setAdapterScanning(false);
        mCalendarClearCacheButton.setBackgroundResource(R.drawable.bg_rd_50_cbcbcb);
        StatisticsUtil.trackEvent("view", -106, 58, 0, "", "");
        cleanTask = new CacheCleanTask(cacheItems, uselessApks, bigFiles, tempFiles, emptyDirs);
        cleanTask.setListener(this);
        cleanTask.execute();
    }


    private void refreshTotalSize() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Totals can drop below zero as cleaned callbacks subtract, so they are shown as zero.
        totalSize = Math.max(0l, totalSize);

        String totalStr = FileSizeUtil.formatSize(totalSize);
        // The formatted string's last two characters are taken as the unit: for 12.5MB the counter
        // shows 12.5 and the unit view MB.
        mClearCacheCountTv.setText(totalStr.substring(0, totalStr.length() - 2));
        mClearCacheDanweiTv.setText(totalStr.substring(totalStr.length() - 2));
        // Bounds are 20, 50 and 100 MiB in bytes (20 MiB is 20,971,520). Example: 30 MiB passes
        // the first bound but not the second, giving the green background.
        if (totalSize <= 1024 * 1024 * 20) {
            mClearCacheImgBg.setImageResource(R.drawable.bg_clear_cache_normal);
        } else if (totalSize <= 1024 * 1024 * 50) {
            mClearCacheImgBg.setImageResource(R.drawable.bg_clear_cache_green);
        } else if (totalSize <= 1024 * 1024 * 100) {
            mClearCacheImgBg.setImageResource(R.drawable.bg_clear_cache_orange);
        } else {
            mClearCacheImgBg.setImageResource(R.drawable.bg_clear_cache_red);
        }
    }

    public void loadAdConfig() {
        // Reads ad JSON (arguments 76 and deep_clean) on the io scheduler and delivers only the
        // first ad, if any, on the main thread. The source never calls onCompleted and onError is
        // empty, so a missing or failing ad leaves the ad views as the layout set them.
        Observable.create(
                (Observable.OnSubscribe<AdItem>) subscriber -> {
                    PeacockManager mPeacockManager = PeacockManager.getInstance(ApplicationManager.context, AppConstants.PEACOCK_KEY);
                    String adssJson = mPeacockManager.getCommonADJSONData(ApplicationManager.context, 76, "deep_clean");
                    if (!StringUtils.isEmpty(adssJson)) {
                        final AdList adList = AdList.parse(adssJson, SettingsManager2.getInstance(ApplicationManager.context));
                        if (adList != null && adList.adList != null && !adList.adList.isEmpty()) {
                            subscriber.onNext(adList.adList.get(0));
                        }
                    }
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AdItem>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(AdItem adItem) {

                applyAd(adItem);
            }

            private void applyAd(AdItem adItem) {
                // Ads without a title are ignored; otherwise the ad is kept in adBean for clicks
                // and onResume logging, its title shown, the top layout bound to it, and a view
                // logged.
                if (adItem == null || StringUtils.isEmpty(adItem.title)) {
                    return;
                }
                adBean = adItem;
                mClearAdTxt.setText(adItem.title);
                mClearAdTxt.setVisibility(View.VISIBLE);
                mClearTopLayout.bindAd(adItem.id, 58, adItem.flag);
                mCustomCircleView.setVisibility(WeatherDataManager.shouldShowAd(adBean) ? View.VISIBLE : View.GONE);
                reportAdView();
            }
        });
    }

    private void reportAdView() {
        // Logs a view event keyed by the ad's id, and does nothing until an ad is loaded.
        if (adBean != null) {
            StatisticsUtil.trackEvent("view", adBean.id, 58, 0, "", "");
        }
    }
}
