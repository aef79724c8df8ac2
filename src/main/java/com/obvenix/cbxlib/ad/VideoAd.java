/*
 * Runs the in-house reward video as a process-wide singleton. init must come first: it stores the
 * context, position and callback and sets up ZkGlobal. fetchedVideoAd posts a reward-video request
 * and takes the first answer entry that carries video info. It caches that video before storing
 * the entry in adBean and reporting onAdLoad. playVideoAd then opens VideoAdActivity, which reads
 * adBean and callback straight from this instance.
 */
package com.obvenix.cbxlib.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZkAdInfo;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.bean.ZkVideoInfo;
import com.obvadex.zkad.download.PreLoadTask;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.IhttpCallBack;
import com.obvadex.zkad.net.HttpClientUtils;
import com.obvadex.zkad.net.ServerDataParser;
import com.obvadex.zkad.net.VideoCacheChecker;

import java.io.File;

/**
 * The in-house ("ht") reward video: asks the in-house ad server (com.obvadex.zkad) for a reward
 * video ad of the position, caches its video and plays it on {@link VideoAdActivity}.
 */
public class VideoAd {
    /** The reward video template of the ad server's answer. */
    public static final int TEMPLATE_REWARD_VIDEO = 4;
    /**
     * The single shared instance; VideoAdActivity reaches the loaded ad only through it.
     */
    private static VideoAd instance;

    private Context context;
    private String adId;
    /**
     * Package-private so VideoAdActivity can read it; adBean stays null until a video has been
     * cached.
     */
    VideoAdCallback callback;
    ZKAdBean adBean;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized VideoAd getInstance() {
        if (instance == null) {
            instance = new VideoAd();
        }
        return instance;
    }

    /**
     * Must run before fetchedVideoAd and playVideoAd, which use the stored context and ad id.
     */
    public void init(Context context, String adId, VideoAdCallback callback) {
        this.context = context;
        this.adId = adId;
        this.callback = callback;
        ZkGlobal.getInstance().init(context);
    }

    /**
     * Asks for an ad; once its video is in the cache the callback hears onAdLoad, else onAdError.
     */
    public void fetchedVideoAd() {
        // Cleared first so isVideoReady turns false and an older ad is not played while the new
        // request is in flight.
        adBean = null;
        String json = HttpClientUtils.buildAdRequestJson(context, new ZkAdRequest(adId, null), 0, 0, 0, TEMPLATE_REWARD_VIDEO);
        HttpClientUtils.postJson(ZkGlobal.getInstance().adUrl, json, new IhttpCallBack() {
            @Override
            public void onSuccess(String data) {
                ZkAdInfo info = ServerDataParser.parseAdInfo(data);
                // The first entry with a reward video wins and the rest are ignored; for entries
                // [banner, reward A, reward B] only A is preloaded.
                if (info.getData() != null) {
                    for (ZKAdBean bean : info.getData()) {
                        if (bean.getZkRewardBean() != null && bean.getZkRewardBean().getVideoInfo() != null) {
                            preload(bean);
                            return;
                        }
                    }
                }
                // Reached when the answer has no data or no entry carries a video; the server's
                // message is appended.
                callback.onAdError("no ad: " + info.getMessage());
            }

            @Override
            public void onError(String msg, int code) {
                // The error code is dropped; only the message reaches the callback.
                callback.onAdError(msg);
            }
        });
    }

    private void preload(final ZKAdBean bean) {
        ZkVideoInfo video = bean.getZkRewardBean().getVideoInfo();
        new PreLoadTask(video.getUrl(), video.getId(), new PreLoadTask.PreLoadCallback() {
            @Override
            public void onSuccess() {
                // Set only after caching succeeds, so a non-null adBean always names a video that
                // was downloaded.
                adBean = bean;
                callback.onAdLoad();
            }

            @Override
            public void onFailed(String errorMessage) {
                callback.onAdError(errorMessage);
            }
        }).execute();
    }

    public boolean isVideoReady() {
        // The null check comes first because videoFileName dereferences adBean.
        return adBean != null && VideoCacheChecker.isVideoCached(videoFileName());
    }

    String videoPath() {
        return new File(ZkGlobal.getInstance().videCachePath, videoFileName()).getAbsolutePath();
    }

    /**
     * The video id names the cache file, e.g. id "abc" gives "abc.mp4"; adBean must not be null.
     */
    private String videoFileName() {
        return adBean.getZkRewardBean().getVideoInfo().getId() + ".mp4";
    }

    /**
     * Call only once isVideoReady is true: the page reads adBean and plays the cached file.
     */
    public void playVideoAd() {
        Intent intent = new Intent(context, VideoAdActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
