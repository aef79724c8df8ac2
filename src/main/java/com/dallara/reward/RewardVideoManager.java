/*
 * Loads and shows reward videos from either the com.qq.e SDK or the mediation AdManager.
 * showRewardVideo turns away repeat taps through the static loading flag, shows a progress dialog
 * and, after 400ms, walks the configured platform order to start one load. loadRewardVideo takes
 * the com.qq.e path when a video advertId is configured and mediation otherwise. Each path wraps
 * the caller's AdListener in a listener class that also gets the progress dialog and the showing
 * ad dialog. Within this class loading is read here but written only by setLoading.
 */
package com.dallara.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dallara.dialog.AdDialog;
import com.dallara.dialog.ProgressDialog2;
import com.dallara.dialog.Resumable;
import com.dallara.shadow.mediation.AdManager;
import com.dallara.shadow.mediation.listener.AdListener;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.model.AdException;
import com.dallara.shadow.mediation.model.AdLoadException;
import com.dallara.shadow.mediation.model.AdRequest;
import com.dallara.shadow.mediation.model.InterstitialAd;
import com.dallara.util.UiUtils;
import com.sylavex.cooperativestorelib.main.AdConfig;
import com.sylavex.cooperativestorelib.main.CallbackEntity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/*
 * 激励视频
 */
public class RewardVideoManager {

    /**
     * Static and shared by all callers; while true, showRewardVideo shows a toast and returns
     * without starting a load.
     */
    public static boolean loading;

    /**
     * 加载激励视频
     *
     * @param activity         加载的Activity
     * @param param            广告位标识
     * @param config           广告配置，决定用三方的还是广点通
     * @param flag             为1时请求附带 vivostyle 参数
     * @param listener         回调
     * @param resumable        正在展示的弹窗
     * @param progressDialog2  加载圈
     */
    public static void loadRewardVideo(final Activity activity, final String param, final AdConfig config, final int flag, final AdListener listener, final Resumable resumable, final ProgressDialog2 progressDialog2) {
        // 广点通激励视频
        if (config != null && config.gdt != null && config.gdt.configVideo != null && !TextUtils.isEmpty(config.gdt.configVideo.advertId)) {
            loadGdtRewardVideo(activity, config.gdt.configVideo.advertId, new ActivityAdListener(listener, progressDialog2, activity, param, flag, resumable));
            // Returns right after starting the com.qq.e load, so this call makes no mediation
            // request.
            return;
        }
        // 三方激励视频，如果有弹窗加载圈，在加载到视频后要去掉
        loadMediationRewardVideo(activity, param, flag, progressDialog2, new ChainedAdListener(listener, progressDialog2), resumable);
    }

    /**
     * 按广告配置的优先级加载并展示激励视频
     *
     * @param activity  加载的Activity
     * @param param     广告位标识
     * @param config    广告配置，决定用三方的还是广点通
     * @param flag      为1时请求附带 vivostyle 参数
     * @param listener  回调
     * @param resumable 正在展示的弹窗
     */
    public static void showRewardVideo(final Activity activity, final String param, final CallbackEntity config, final int flag, final AdListener listener, final Resumable resumable) {
        // A null activity returns before any dialog is created; config must be non-null, since the
        // delayed task reads config.adConfig.
        if (activity == null) {
            return;
        }
        // 正在加载中，提示不要重复点击
        if (loading) {
            Toast.makeText(activity, "正在加载激励视频，请不要重复点击", Toast.LENGTH_LONG).show();
            return;
        }
        // Shown at once, while the load starts 400ms later on the main thread; the mediation path
        // dismisses it on load or error.
        final ProgressDialog2 progressDialog = new ProgressDialog2(activity);
        progressDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                AdConfig adConfig = config.adConfig;
                // 按配置的优先级，加载第一个可用平台的激励视频
                if (adConfig != null) {
                    boolean hasLoaded = false;
                    // At most one load starts: the next entry after a load returns from run, e.g.
                    // sort ["df","gdt"] with a df identify loads mediation only, while sort ["xx"]
                    // matches nothing and falls through to loadRewardVideo below; sort must be
                    // non-null.
                    for (String sort : adConfig.sort) {
                        // 已经加载过，结束
                        if (hasLoaded) {
                            return;
                        }
                        if ("gdt".equals(sort)) {
                            // 加载广点通
                            loadRewardVideo(activity, param, adConfig, flag, listener, resumable, progressDialog);
                            hasLoaded = true;
                        } else if ("df".equals(sort)) {
                            // 加载二方广告
                            Activity tmpActivity = activity;
                            String tmpParam = param;
                            int tmpFlag = flag;
                            AdListener tmpListener = listener;
                            ProgressDialog2 tmpProgressDialog = progressDialog;
                            // Without a non-empty df video advertIdentify this branch loads the
                            // gdt video advertId directly, which requires adConfig.gdt and its
                            // configVideo to be set.
                            if (adConfig.df != null && adConfig.df.configVideo != null && !TextUtils.isEmpty(adConfig.df.configVideo.advertIdentify)) {
                                // 加载配置的平台广告id
                                loadMediationRewardVideo(tmpActivity, tmpParam, tmpFlag, tmpProgressDialog,
                                        new ConfigAdListener(tmpListener, tmpProgressDialog, tmpActivity, adConfig, resumable), resumable);
                            } else {
                                // 加载兜底广点通广告
                                loadGdtRewardVideo(tmpActivity, adConfig.gdt.configVideo.advertId, new FallbackAdListener(tmpListener, tmpProgressDialog, resumable));
                            }
                            hasLoaded = true;
                        }
                    }
                    if (!hasLoaded) {
                        // 加载广点通
                        loadRewardVideo(activity, param, adConfig, flag, listener, resumable, progressDialog);
                    }
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, 400);
    }

    /**
     * 请求广点通激励视频
     */
    public static void loadGdtRewardVideo(Activity activity, String advertId, final AdListener callback) {
        // Each request gets a fresh listener with rewarded false, and its RewardVideoAD is
        // assigned before loadAD so onADLoad can call showAD.
        RewardVideoListener rewardVideoListener = new RewardVideoListener();
        rewardVideoListener.callback = callback;
        rewardVideoListener.rewarded = false;
        // advertId: 广点通广告位id
        rewardVideoListener.rewardVideoAD = new RewardVideoAD(activity, advertId, rewardVideoListener);
        rewardVideoListener.rewardVideoAD.loadAD();
    }

    /**
     * 拉取三方激励视频，有弹窗加载圈则去掉
     */
    public static void loadMediationRewardVideo(final Activity activity, final String param, final int flag, final ProgressDialog2 pd, final AdListener listener, final Resumable resumable) {
        AdRequest adRequest = new AdRequest();
        adRequest.setOrientation(2);

        adRequest.setAdId(param);
        // Only flag 1 adds vivostyle=1; any other value sends the request without it.
        if (flag == 1) {
            adRequest.putExtra("vivostyle", "1");
        }
        adRequest.setOrientationValue(1);

        // The callback's onLoad returns whether the interstitial was shown.
        AdManager.getInstance().preload(param, false, adRequest, new LoadCallback() {

            @Override
            public boolean onLoad(Object data) {
                InterstitialAd ad = (InterstitialAd) data;

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                boolean activityValid = UiUtils.isActivityValid(activity);
                boolean showResult = false;
                // 显示广告
                if (!activityValid) {
                    if (listener != null) {
                        AdLoadException e = new AdLoadException(-2, "activity为空");
                        listener.onError(e);
                    }
                    showResult = false;
                } else {
                    // resumable must be an AdDialog here, and its container is hidden only while
                    // it is showing.
                    if (resumable != null && ((AdDialog) resumable).isShowing()) {
                        // 有弹窗在展示，先隐藏弹窗的广告容器
                        ((AdDialog) resumable).hideContainer();
                    }

                    // show's boolean result becomes onLoad's return value.
                    showResult = ad.show(activity, new ForwardingAdListener(listener));
                }
                return showResult;
            }

            @Override
            public void onError(AdException e) {
                pd.dismiss();
                Toast.makeText(activity, "手气不好，再点击一次", Toast.LENGTH_LONG).show();
                Log.d("g", "onError()  errCode=" + e.getErrorCode() + "  message=" + e.getMessage());
                if (listener != null) {
                    // The error code and message are copied into an AdLoadException for the
                    // listener.
                    AdLoadException err = new AdLoadException(e.getErrorCode(), e.getMessage());
                    listener.onError(err);
                }
            }
        });
    }

    /**
     * Sets the shared flag and returns the same value, so the call can sit inside a condition.
     */
    public static boolean setLoading(boolean fetch) {
        loading = fetch;
        return fetch;
    }
}
