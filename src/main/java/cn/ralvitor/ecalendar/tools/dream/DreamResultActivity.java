/*
 * Shows the interpretation of one dream entry from a dream database stored on the device, and
 * handles getting that database onto the device. onCreate reads the entry id from the intent and
 * decides whether the text is locked behind a reward video, using ad configuration and a per-entry
 * cache record. It then shows the content at once if the package exists; otherwise it shows a
 * loading view and fetches download info, asking first on a non-Wi-Fi network. Database queries
 * run on a thread pool and send MSG_CONTENT through the weak handler, while MSG_SCROLL messages
 * detect when scrolling settles and then trigger ad exposure checks. A finished reward video
 * writes a cache record, so later visits to that id open unlocked.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.net.DreamDownLoadInfoBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.manager.DreamDatabase;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.component.widget.BannerAndItemPoffAdView;
import cn.ralvitor.ecalendar.module.main.ui.RewardVideoActivity;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.view.ETScrollView;
import cn.ralvitor.eloader.image.ETImageView;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import suishen.mobi.market.download.DownloadMarketService;
import suishen.mobi.market.download.DownloadProgress;

/**
 * Implements AdManager.HandlerCallback so that messages sent to the weak handler arrive in
 * handlerMessage.
 */
public class DreamResultActivity extends EFragmentActivity
        implements View.OnClickListener, AdManager.HandlerCallback {
    private RelativeLayout rootLayout;
    private TextView titleText;
    private ETIconButtonTextView backButton;
    private ETIconButtonTextView shareButton;

    private BannerAndItemPoffAdView bannerAdView;
    private TextView aboutText;
    private TextView dreamResultText;
    private ETScrollView scrollView;

    private RelativeLayout lockLayout;
    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private TextView loadingText;
    private LinearLayout loadFailedLayout;
    private TextView reloadText;
    private LinearLayout shareLayout;
    private LinearLayout bottomLayout;
    private TextView shareDreamText;

    private int dreamId; // 分类id
    private String dreamName = "";
    /**
     * Type 12 changes how the title and heading are filled in handlerMessage.
     */
    private int dreamType;
    /**
     * Written by the background query and read by handlerMessage; while locked, only its first 50
     * characters are shown.
     */
    private String dreamContent;
    /**
     * Any value other than 1 makes the bottom button open DreamActivity instead of sharing.
     */
    private int needShare = 0;// 是否需要分享

    private ShareDialog shareDialog;

    private Activity activity;
    private DreamLoader dreamLoader;
    private Executor executor;
    private PeacockManager peacockManager;

    private final String shareImageUrl = "http://static.calendar.example/imgs/dreamshare.png"; // 分享图片
    /**
     * True when the ad configuration is non-empty and no cache record exists for this id;
     * checkCachedDream runs after the configuration check, so a cache record always wins.
     */
    private boolean isLocked = false;
    private boolean isUnlockedByAd = false;
    /**
     * The cache key is this prefix plus the id; id 305 gives "dream_info_305".
     */
    private final String cachePrefix = "dream_info_";
    private AdItem adItem;
    private ETADLayout adLayout;
    private ETNetworkImageView adCoverImage;
    private TextView adTitleText;
    private TextView adDescText;
    private TextView adLookText;
    /**
     * Zero means no settle check is running; otherwise it holds the scroll offset sampled last.
     */
    private int lastScrollY = 0;

    private AdManager.WeakHandler handler = new AdManager.WeakHandler(this);
    private final int MSG_CONTENT = 100;
    private final int MSG_SCROLL = 200;

    private DreamDataLoader dataLoader;
    /**
     * Passed to DreamDataLoader, and its data.url and data.version_id are read once the request
     * reports success.
     */
    private DreamDownLoadInfoBean downloadInfo = new DreamDownLoadInfoBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dream_second);
        activity = this;
        // A missing extra leaves the id at 0.
        dreamId = getIntent().getIntExtra("secondId", 0);
        dreamName = getIntent().getStringExtra("secondName");
        needShare = getIntent().getIntExtra("is_need_share", 0);
        // Runs the database queries in loadDream off the main thread.
        executor = Executors.newCachedThreadPool();
        syncActive = AppInfoManager.getInstance().isSyncActive();

        // When sync is active the lock check is skipped and isLocked stays false.
        if (!syncActive) {
            String data = PeacockManager.getInstance(ApplicationManager.appContext, AppConstants.peacockAppKey).getCommonADJSONData(ApplicationManager.appContext, 69, "zgjm");
            // The lock depends only on the JSON being non-empty; if parsing yields no item, adItem
            // stays null.
            isLocked = !StringUtils.isEmpty(data);
            if (!StringUtils.isEmpty(data)) {
                AdList list = AdList.parse(data, SettingsManager2.getInstance(this));
                if (list != null && list.adList != null && !list.adList.isEmpty()) {
                    adItem = list.adList.get(0);
                }
            }
        }

        // Must come before initViews, which reads isLocked to hide the share button and choose the
        // bottom label.
        checkCachedDream();
        initViews();
    }

    /**
     * Any row under the key unlocks the entry; the row's value is never read, which is why an
     * empty string is saved after a reward.
     */
    private void checkCachedDream() {
        Cursor cursor = CacheDatabase.getInstance(getApplicationContext()).queryCache(cachePrefix + dreamId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                isLocked = false;
            }
            cursor.close();
        }
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_dreamsecond_root);
        setTheme(rootLayout);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ETIconButtonTextView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        shareButton = (ETIconButtonTextView) findViewById(R.id.tv_share);
        shareButton.setOnClickListener(this);
        if (isLocked) {
            shareButton.setVisibility(View.GONE);
        }

        bannerAdView = (BannerAndItemPoffAdView) findViewById(R.id.dream_result_ad_view);
        scrollView = (ETScrollView) findViewById(R.id.sv_dream);
        scrollView.setScrollViewListener(new ETScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // Starts one settle loop only when none is running and the position really
                // changed; later scroll events are ignored until the loop resets lastScrollY to 0.
                if (lastScrollY == 0 && y != oldY) {
                    handler.sendEmptyMessage(MSG_SCROLL);
                }
            }
        });

        adLayout = (ETADLayout) findViewById(R.id.et_ad);
        adCoverImage = (ETNetworkImageView) findViewById(R.id.iv_ad_cover);
        adCoverImage.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        adTitleText = (TextView) findViewById(R.id.tv_ad_title);
        adDescText = (TextView) findViewById(R.id.tv_ad_desc);
        adLookText = (TextView) findViewById(R.id.tv_ad_look);
        adLookText.setTextColor(AppConstants.themeColor);
        UiUtils.applyThemeBorder(adLookText);
        // Stays hidden until showAdLayout finds an ad item.
        adLayout.setVisibility(View.GONE);

        aboutText = (TextView) findViewById(R.id.tv_about);
        aboutText.setMaxWidth(AppConstants.screenWidth - UiUtils.dip2px(this, 80f));
        dreamResultText = (TextView) findViewById(R.id.tv_dream_result);

        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        loadingText = (TextView) findViewById(R.id.tv_loading);

        loadFailedLayout = (LinearLayout) findViewById(R.id.ll_load_failed);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        UiUtils.applyThemeBorder(reloadText);
        reloadText.setOnClickListener(this);

        lockLayout = (RelativeLayout) findViewById(R.id.lock_layout);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        DreamShareView shareView = new DreamShareView(this);
        shareLayout.addView(shareView.getView());
        shareDreamText = (TextView) findViewById(R.id.tv_share_dream);
        // The lock label is set afterwards, so a locked entry always shows the reward text
        // whatever needShare holds.
        shareDreamText.setText(needShare == 1 ? R.string.share_dream_think : R.string.look_my_dream);
        if (isLocked) {
            shareDreamText.setText(R.string.reward_video_unlock);
        }
        shareDreamText.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        if (!TextUtils.isEmpty(dreamName)) {
            aboutText.setText(getString(R.string.dream_about_, dreamName));
            titleText.setText(dreamName);
        }

        // Mode 1 needs both a saved package version above 0 and the database file. It shows the
        // content, queries the entry, sets up the ad card, and checks for a newer package without
        // forcing a download.
        if (settings.getDreamDataVersion() > 0 && DreamDatabase.isDatabaseExists()) {
            dataMode = 1;
            showContent();
            loadDream(dreamId);
            showAdLayout();
            fetchDreamData(false);
        } else {
            dataMode = 0;
            showLoading();
            // With no network it shows a toast and the failed view; on Wi-Fi it fetches and
            // downloads directly; on mobile data it asks first.
            if (NetworkManager.isNetworkAvailable(activity)) {
                if (NetworkManager.isWifi(activity)) {
                    fetchDreamData(true);
                } else {
                    showUpdateDialog();
                }
            } else {
                UiUtils.showToast(activity, getString(R.string.netException));
                showLoadFailed();
            }
        }

        // Runs in both modes.
        loadDreamDelayed();

        UiUtils.applyTheme(backButton, this);
        UiUtils.applyTheme(shareButton, this);
        UiUtils.applyTheme(titleText, this);
    }

    private void loadBannerAd() {
        bannerAdView.loadAd(31, "native_cesuan");
    }

    /**
     * After 1000 ms, hands this activity and the id to DreamLoader; the Runnable is posted on the
     * weak handler.
     */
    private void loadDreamDelayed() {
        dreamLoader = new DreamLoader();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dreamLoader.load(DreamResultActivity.this, dreamId);
            }
        }, 1000);
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONTENT:
                // A locked entry of 120 characters shows its first 50 characters on two lines with
                // the lock layout, and the banner is not loaded. Content of 50 characters or fewer
                // is always shown in full.
                if (isLocked && !isUnlockedByAd && !StringUtils.isEmpty(dreamContent) && dreamContent.length() > 50) {
                    lockLayout.setVisibility(View.VISIBLE);
                    dreamResultText.setText(dreamContent.substring(0, 50));
                    dreamResultText.setMaxLines(2);
                } else {
                    lockLayout.setVisibility(View.GONE);
                    dreamResultText.setText(dreamContent);
                    loadBannerAd();
                }
                // Type 12 shows the name alone as the heading with a fixed title; other types use
                // the name in both places.
                if (dreamType != 12) {
                    aboutText.setText(getString(R.string.dream_about_, dreamName));
                    titleText.setText(dreamName);
                } else {
                    aboutText.setText(dreamName);
                    titleText.setText("梦的百科");
                }

                break;
            // Samples the scroll offset every 500 ms until two samples match. For example, the
            // first message sees 300 and stores it, and 500 ms later 300 again matches, so the
            // loop resets and checks exposure. An offset of 0 on the first message matches at
            // once.
            case MSG_SCROLL:
                int currentY = scrollView.getScrollY();
                if (currentY == lastScrollY) {
                    lastScrollY = 0;
                    refreshAdLayout();
                } else {
                    lastScrollY = currentY;
                    handler.sendEmptyMessageDelayed(MSG_SCROLL, 500);
                }
                break;
        }
    }

    /**
     * These mirror the literal 0 and 1 that dataMode is compared against throughout.
     */
    private final int MODE_FIRST_OPEN = 0;
    private final int MODE_NORMAL = 1;
    private int dataMode; // 0第一次打开（本地无包）, 1正常使用（本地已存在包）
    private boolean syncActive;

    /**
     * Id 305 gives the share page URL ending in "?id=305".
     */
    public String getShareUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://share.calendar.example/jiemeng/main.html?id=");
        sb.append(dreamId);
        return sb.toString();
    }

    /**
     * Reads columns 1 to 3 as name, type and content. MSG_CONTENT is sent only when a row exists,
     * so an unknown id leaves the screen unchanged. The fields are written on the pool thread and
     * shown by handlerMessage.
     */
    public void loadDream(final int id) {
        executor.execute(new Runnable() {// 调用内容
            @Override
            public void run() {
                Cursor cursor = DreamDatabase.getInstance(DreamResultActivity.this).queryDream(id);
                if (cursor != null && cursor.moveToFirst()) {
                    dreamName = cursor.getString(1);
                    dreamType = cursor.getInt(2);
                    dreamContent = cursor.getString(3);
                    handler.sendEmptyMessage(MSG_CONTENT);
                }

                if (cursor != null) {
                    cursor.close();
                }
            }
        });
    }

    /**
     * The first resume skips the exposure check; later resumes, such as returning from the reward
     * video or a web page, check it again.
     */
    private boolean isFirstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.onEvent("page_view", -1532L, 2, 0, "", "");
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            refreshAdLayout();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == shareButton) {
            // The dialog is created once and reused on later clicks.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this);
                shareDialog.setStatisticsInfo("share", -15321L, 2);
            }
            // A null content, for example before the query has finished, is shared as an empty
            // string.
            if (dreamContent == null) {
                dreamContent = "";
            }
            shareDialog.setShareContentWithImage(getString(R.string.mr_zhou_by_zhwnl), dreamContent, shareImageUrl, getShareUrl());
            shareDialog.setShareTitle(getString(R.string.mr_zhou_by_zhwnl));
            shareDialog.show();
        } else if (view == shareDreamText) {
            // needShare 1 either starts the reward video while locked or shares the result; any
            // other value opens DreamActivity.
            if (needShare == 1) {
                if (isLocked && !isUnlockedByAd) {
                    showRewardVideo();
                    StatisticsUtil.onEvent("click", -15321L, 2, 0, "", "");
                } else {
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(this);
                        shareDialog.setStatisticsInfo("share", -15321L, 2);
                    }
                    if (dreamContent == null) {
                        dreamContent = "";
                    }
                    shareDialog.setShareContentWithImage(getString(R.string.mr_zhou_by_zhwnl), dreamContent, shareImageUrl, getShareUrl());
                    shareDialog.setShareTitle(getString(R.string.mr_zhou_by_zhwnl));
                    shareDialog.show();
                }
            } else {
                startActivity(new Intent(this, DreamActivity.class));
                StatisticsUtil.onEvent("click", -15323L, 2, 0, "", "");
            }
        } else if (view == reloadText) {
            // If an earlier request already returned a URL, only the download is retried;
            // otherwise the download info is requested again and a download is forced.
            if (!TextUtils.isEmpty(downloadInfo.data.url)) {
                downloadDataPackage();
            } else {
                showLoading();
                fetchDreamData(true);
            }
        }
    }

    /**
     * Does nothing when no ad item was parsed in onCreate; request code 259 is the one
     * onActivityResult checks.
     */
    private void showRewardVideo() {
        if (adItem != null) {
            RewardVideoActivity.startRewardVideo(this, adItem.actionUrl, 259);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 259) {
            // Saves an empty-valued record under the entry's key, which checkCachedDream treats as
            // unlocked on later visits.
            CacheDatabase.getInstance(getApplicationContext()).saveCache(cachePrefix + dreamId, "", System.currentTimeMillis());
            UiUtils.showToast(this, R.string.lock_success_tips);
            StatisticsUtil.onEvent("view", -15324L, 2, 0, "", "");
            isUnlockedByAd = true;
            unlockContent();
        }
    }

    /**
     * Reverses the lock state: no line limit, the full text, the banner ad, the share label and
     * the share button.
     */
    private void unlockContent() {
        lockLayout.setVisibility(View.GONE);
        dreamResultText.setMaxLines(Integer.MAX_VALUE);
        dreamResultText.setText(dreamContent);
        loadBannerAd();
        shareDreamText.setText(R.string.share_dream_think);
        shareButton.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the first configured ad item for the card. Both the card and the look button open its
     * action URL as a scheme if possible, or else in WebViewActivity, then report a click. An
     * empty URL makes both clicks do nothing.
     */
    private void showAdLayout() {
        peacockManager = PeacockManager.getInstance(this, AppConstants.peacockAppKey);
        String json = peacockManager.getCommonADJSONData(this, 54, "jiemeng");
        AdList list = AdList.parse(json, settings);
        if (list != null && list.adList.size() > 0) {
            final AdItem item = list.adList.get(0);

            adLayout.setVisibility(View.VISIBLE);
            adLayout.setAdEventData(item.id, 2, item.statFlag);
            adLayout.setAdPosition("", "-3.3", "");
            adCoverImage.loadImage(item.iconUrl, R.drawable.blank);
            adTitleText.setText(item.title);
            adDescText.setText(item.desc);

            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(item.actionUrl)) {
                        if (!UiUtils.openSchemeUrl(activity, item.actionUrl)) {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("webUrl", item.actionUrl);
                            intent.putExtra("webTitle", item.title);
                            activity.startActivity(intent);
                        }
                        adLayout.reportClick();
                    }
                }
            });

            adLookText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(item.actionUrl)) {
                        if (!UiUtils.openSchemeUrl(activity, item.actionUrl)) {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("webUrl", item.actionUrl);
                            intent.putExtra("webTitle", item.title);
                            activity.startActivity(intent);
                        }
                        adLayout.reportClick();
                    }
                }
            });

            refreshAdLayout();
        }
    }

    /**
     * The visible region is the screen width minus 46 dp by the screen height minus 50 dp; the
     * card and the banner ad both report exposure against it.
     */
    private void refreshAdLayout() {
        int width = AppConstants.screenWidth - UiUtils.dip2px(activity, 46f);
        int height = AppConstants.screenHeight - UiUtils.dip2px(activity, 50f);
        adLayout.checkExposure(width, height);
        bannerAdView.reportExposure();
    }

    /**
     * The loader and its callback are built once, so the callback keeps the forceDownload value
     * from the first call, and later calls only repeat the request.
     */
    private void fetchDreamData(final boolean forceDownload) {
        if (dataLoader == null) {
            dataLoader = new DreamDataLoader(downloadInfo);
            dataLoader.setCallback(new NetUnit.ArticleRequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoading(Object obj) {

                }

                @Override
                public void onSuccess(Object obj) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    // In mode 1 without forcing, a newer remote version prompts an update: local 3
                    // and remote 5 open the dialog, while remote 3 does nothing. Otherwise the
                    // package is downloaded at once.
                    if (dataMode != 0 && !forceDownload) {
                        // 如果当前版本小于目标版本，询问是否下载
                        int localVersionId = settings.getDreamDataVersion();
                        if (downloadInfo.data.version_id > localVersionId) {
                            showUpdateDialog();
                        }
                    } else {
                        downloadDataPackage();
                    }
                }

                @Override
                public void onFail(Object obj) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    // In mode 1 a failed check stays silent, so the content already shown remains.
                    if (dataMode == 0) {
                        UiUtils.showToast(activity, getString(R.string.download_failed));
                        showLoadFailed();
                    }
                }

                @Override
                public void onEmpty(Object obj) {

                }

                @Override
                public void onCancel(Object obj) {

                }
            });
        }
        dataLoader.request(this);
    }

    /**
     * In mode 0 it confirms a first download on mobile data, and continuing fetches the info with
     * forcing. In mode 1 the info is already known, so updating downloads directly. Stopping shows
     * the failed view in mode 0 and does nothing further in mode 1.
     */
    private void showUpdateDialog() {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitleText(getString(dataMode == 0 ? R.string.load_dream_data_package : R.string.data_package_update));
        dialog.setMessageText(dataMode == 0 ? getString(R.string.dream_using_4g_tips) : getString(R.string.dream_update_tips));
        dialog.setPositiveButton(getString(dataMode == 0 ? R.string.manager_continue : R.string.str_user_center_update), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataMode == 0) {
                    fetchDreamData(true);
                } else {
                    downloadDataPackage();
                }
            }
        });
        dialog.setNegativeButton(activity.getString(R.string.stop), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataMode == 0) {
                    showLoadFailed();
                }
            }
        });
        dialog.show();
    }

    private void downloadDataPackage() {
        showLoading();

        // Creates the data directory if it is absent; mkdir creates only the last level.
        File file = new File(AppConstants.dreamDataPath);
        if (!file.exists()) {
            file.mkdir();
        }

        // The listener is registered before startDownload so that it receives this download's
        // result.
        DownloadMarketService.setDownloadListener(new DownloadMarketService.DownloadListener() {
            @Override
            public void onSuccess(String originUrl, String filePath) {
                // The new version is saved before the finishing check, so a completed download
                // still counts if the screen has closed.
                settings.setDreamDataVersion(downloadInfo.data.version_id);

                if (activity.isFinishing()) {
                    return;
                }

                // View changes are posted with runOnUiThread so they run on the UI thread
                // whichever thread reports the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.showToast(activity, getString(R.string.download_success));
                        showContent();
                        loadDream(dreamId);
                        // Only mode 0 needs the ad card here; in mode 1 initViews has already set
                        // it up.
                        if (dataMode == 0) {
                            showAdLayout();
                        }
                    }
                });
            }

            @Override
            public void onDownloadStart(String originUrl) {

            }

            @Override
            public void onDownloadCancel(String originUrl) {

            }

            @Override
            public void onFail(String originUrl) {
                if (activity.isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.showToast(activity, getString(R.string.netException));
                        showLoadFailed();
                    }
                });
            }

            @Override
            public void onProgress(DownloadProgress progress) {

            }
        });

        // Downloads downloadInfo.data.url into the dream data path, with the listener above
        // reporting the result.
        DownloadMarketService.startDownload(activity, getString(R.string.icon4), true, AppConstants.dreamDataPath, downloadInfo.data.url, "", true);
    }

    /**
     * Loading, content and failed are shown one at a time; each of the three methods sets all four
     * areas.
     */
    private void showLoading() {
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation();
        // The loading text depends on the mode: a first-download message in mode 0, an update
        // message in mode 1.
        loadingText.setText(dataMode == 0 ? R.string.first_down_tips : R.string.update_download_tips);
        loadFailedLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        stopLoadingAnimation();
        loadFailedLayout.setVisibility(View.GONE);
    }

    private void showLoadFailed() {
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        stopLoadingAnimation();
        loadFailedLayout.setVisibility(View.VISIBLE);
    }

    private void startLoadingAnimation() {
        // 3600 degrees over 10000 ms is ten turns at one turn per second; linear interpolation
        // keeps the speed even, and 10 repeats allow 11 runs, about 110 seconds in total.
        RotateAnimation animation = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(10000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(10);
        loadingImage.startAnimation(animation);
    }

    /**
     * Cancels only if an animation is attached to the image.
     */
    private void stopLoadingAnimation() {
        Animation animation = loadingImage.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dream database instance when the screen is destroyed.
        DreamDatabase.getInstance(activity).close();
    }
}
