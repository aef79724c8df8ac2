/*
 * Launches a rewarded video ad on an otherwise empty screen and reports the outcome to the caller
 * through the activity result. A caller uses startRewardVideo, which turns a link into intent
 * extras. onCreate reads those extras back, falls back to a default ad id and SDK when either is
 * missing, and hands off to one of two loaders, one per SDK type. Both loaders show a loading
 * dialog, dismiss it when the ad starts or fails, set RESULT_OK only when the ad ends without
 * error, and then call closeAd. The sourceType field, filled from the intent, decides whether
 * reportAdState logs a start (0) or completion (1) event.
 */
package cn.ralvitor.ecalendar.module.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.calendar.cool.R;
import cn.ralvitor.logger.LogUtil;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.main.presenter.RewardVideoPresenter;
import cn.ralvitor.ecalendar.module.main.view.CalendarView;
import cn.ralvitor.ecalendar.module.video.component.helper.RewardVideoLoader;

import com.google.gson.JsonObject;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class RewardVideoActivity extends BaseActivity<RewardVideoPresenter, CalendarView> implements CalendarView {

    /**
     * Handle to the "gdt" ad. It is assigned before loadAD runs, which lets onADLoad call showAD
     * on it.
     */
    private RewardVideoAD rewardVideoAd;

    /**
     * Caller-supplied source tag read from the "extra_dex_key" extra; an empty or missing value
     * turns event reporting off.
     */
    private String sourceType;

    /**
     * Convenience overload that passes an empty source tag, so no statistics events are logged for
     * this launch.
     */
    public static void startRewardVideo(Activity activity, String url, int requestCode) {
        startRewardVideo(activity, url, requestCode, "");
    }

    public static void startRewardVideo(Activity activity, String url, int requestCode, String videoSource) {
        if (url.startsWith("zhwnl://rewardVideo")) {
            String adId = "";
            String sdkType = "";
            // Parsing is attempted only when both "?" and "=" appear; otherwise adId and sdkType
            // stay empty. A missing parameter makes getQueryParameter return null, which
            // initAdFromIntent treats the same as empty.
            if (url.contains("?") && url.contains("=")) {
                try {
                    Uri uri = Uri.parse(url);
                    adId = uri.getQueryParameter("adId");
                    sdkType = uri.getQueryParameter("sdkType");
                } catch (Exception e) {
                    LogUtil.error(e.getMessage());
                }
            }
            Intent intent = new Intent(activity, RewardVideoActivity.class);
            intent.putExtra("adId", adId);
            intent.putExtra("sdkType", sdkType);
            intent.putExtra("extra_dex_key", videoSource);
            // Started for a result so the caller can tell a finished ad (RESULT_OK) from one that
            // failed or was left, which keeps the default canceled result.
            activity.startActivityForResult(intent, requestCode);
        } else {
            startRewardVideo(activity, "zhwnl://rewardVideo", requestCode, videoSource);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_page);
        initAdFromIntent();
    }

    private void initAdFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String adId = intent.getStringExtra("adId");
            String sdkType = intent.getStringExtra("sdkType");
            sourceType = intent.getStringExtra("extra_dex_key");
            if (StringUtils.isEmpty(adId) || StringUtils.isEmpty(sdkType)) {
                adId = "900564544";
                sdkType = "toutiao";
            }
            LogUtil.debug("Reward video init, adId=" + adId + ", sdkType=" + sdkType);
            // Any sdkType other than the two known values ends the screen without loading
            // anything, leaving the result unset.
            if (StringUtils.textEquals(sdkType, "toutiao")) {
                loadToutiaoAd(adId);
            } else if (StringUtils.textEquals(sdkType, "gdt")) {
                loadGdtAd(adId);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Loads through RewardVideoLoader; the three callbacks below are the only way this path ends,
     * each one either reporting state or closing.
     */
    private void loadToutiaoAd(String adId) {
        showLoading(300, getString(R.string.loading));

        new RewardVideoLoader(this).loadRewardVideo(this, adId, new RewardVideoLoader.RewardVideoCallback() {

            @Override
            public void onRewardVideoStart() {
                // The loading dialog stays up until the first start or error callback.
                dismissLoading();
                reportAdState(0);
            }

            @Override
            public void onRewardVideoError(String msg) {
                // A failure toasts and closes without setResult, so the caller gets the canceled
                // result.
                showToast(R.string.netException);
                dismissLoading();
                closeAd();
                LogUtil.debug("Reward video load failed msg is [" + msg + "]");
            }

            @Override
            public void onRewardVideoFinish() {
                LogUtil.debug("Reward video finished");
                reportAdState(1);
                setResult(RESULT_OK);
                closeAd();
            }
        });
    }

    private void loadGdtAd(String adId) {
        showLoading(300, getString(R.string.loading));

        // onADLoad shows the ad as soon as it loads, so loading and display happen in one pass.
        // State 1 is reported on onVideoComplete, but RESULT_OK is set on onADClose, so closing
        // the ad counts as success for the caller whether or not onVideoComplete fired.
        rewardVideoAd = new RewardVideoAD(this, adId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                LogUtil.debug("Reward video onADLoad");
                dismissLoading();

                if (rewardVideoAd != null) {
                    rewardVideoAd.showAD();
                }
            }

            @Override
            public void onVideoCached() {
                LogUtil.debug("Reward video onVideoCached");
            }

            @Override
            public void onADShow() {
                LogUtil.debug("Reward video onADShow");
                reportAdState(0);
            }

            @Override
            public void onADExpose() {
                LogUtil.debug("Reward video onADExpose");
            }

            @Override
            public void onReward() {
                LogUtil.debug("Reward video onReward");
            }

            @Override
            public void onADClick() {
                LogUtil.debug("Reward video onADClick");
            }

            @Override
            public void onVideoComplete() {
                LogUtil.debug("Reward video onVideoComplete");
                reportAdState(1);
            }

            @Override
            public void onADClose() {
                LogUtil.debug("Reward video finished");
                setResult(RESULT_OK);
                closeAd();
            }

            @Override
            public void onError(AdError error) {
                showToast(R.string.netException);
                dismissLoading();
                closeAd();
                if (error != null) {
                    LogUtil.debug("Reward video load failed msg is [" + error.getErrorMsg() + "]");
                }
            }
        });

        // Runs after rewardVideoAd is assigned, since the listener's onADLoad reads the field.
        rewardVideoAd.loadAD();
    }

    /**
     * Logs state 0 for start and 1 for completion as a JSON object such as {"state":1}. Only the
     * "wifi_enlarge" source produces an event; any other or empty source logs nothing.
     */
    private void reportAdState(int state) {
        if (StringUtils.isEmpty(sourceType)) {
            return;
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("state", state);
        switch (sourceType) {
            case "wifi_enlarge":
                StatisticsUtil.logEvent("page_view", -402, 59, 0, "", obj.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected Class<RewardVideoPresenter> getPresenterClass() {
        return RewardVideoPresenter.class;
    }

    @Override
    protected Class<CalendarView> getViewClass() {
        return CalendarView.class;
    }
}
