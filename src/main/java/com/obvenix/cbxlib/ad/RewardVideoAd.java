/*
 * Wraps several third-party reward-video SDKs behind one process-wide singleton, choosing the SDK
 * from the dspType of the AdInfo found in the ad-ration config. The caller must use init first,
 * then requestRewardAd, then showRewardVideoAd once the listener reports a load. Each backend's
 * callbacks are mapped onto the single RewardAdInteractionListener and update the shared
 * adViewState. At each stage (request, loaded, show, complete, click) the matching AdInfo tracking
 * URL list is reported through showTrack.
 */
package com.obvenix.cbxlib.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.baidu.mobads.AdView;
import com.obvenix.cbxlib.ad.model.AdInfo;
import com.obvenix.cbxlib.ad.model.AdRation;
import com.obvenix.cbxlib.ad.net.HttpRequest;
import com.obvenix.cbxlib.ad.net.TrackSender;
import com.obvenix.cbxlib.ad.config.AdRationLoader;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardVideoAd {
    // 实例化
    private static volatile RewardVideoAd instance = null;
    /**
     * Holds the first ad from the most recent "ks" load; showKs plays it, and loadKs clears it
     * before each new load.
     */
    private KsRewardVideoAd mRewardVideoAd;
    /**
     * Built and loaded by reqBD for the "baidu" backend; showBD plays it only when isReady()
     * reports true.
     */
    private com.baidu.mobads.rewardvideo.RewardVideoAd mBdRewardVideoAd;

    // 没有广告
    static final int Default_State = 0;
    // 请求中
    static final int Request_State = 1;
    // 请求成功，加载资源成功
    static final int Ready_State = 2;
    /**
     * Shared load state: requestRewardAd sets Request_State, the load callbacks set Ready_State,
     * and error callbacks set Default_State. Showing an ad leaves it unchanged.
     */
    protected static volatile int adViewState = 0;
    /**
     * Set only by the public init. Every callback null-checks it, so with no listener, events are
     * dropped but tracking still runs.
     */
    private RewardAdInteractionListener videoAdListener;

    // 获取实例
    public static synchronized RewardVideoAd getInstance() {
        // The method is already synchronized on the class, so the inner check and lock repeat the
        // same guard; either way there is one instance per class loader.
        if (instance == null) {
            synchronized (RewardVideoAd.class) {
                if (instance == null) {
                    instance = new RewardVideoAd();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is stored before config loading, so later request and show errors can reach it.
     * The result is true only when the config holds an AdInfo for this id.
     */
    public boolean init(Context context, String csj, RewardAdInteractionListener videoAdCallback) {
        videoAdListener = videoAdCallback;
        return init(context, csj);
    }
    private Context context;
    private String adId;
    private boolean adLoaded;
    private AdInfo adInfo;
    private HashMap<String, AdRation> adRationMap = null;
    /**
     * The adId parameter is used only to build the lookup key; the adId field is not set here. It
     * is set later in requestRewardAd for the "ht" path.
     */
    private boolean init(Context context, String adId) {
        this.context = context;
        adRationMap = AdRationLoader.loadAdRations(context);
        if(adRationMap!=null&&adRationMap.size()>0){
            try{
                // The key is the id plus a suffix, e.g. "abc" looks up "abc_rewardVideo". A
                // missing key makes get return null, so getAdInfo throws, the catch swallows it,
                // and init returns false.
                adInfo = adRationMap.get(adId+"_rewardVideo").getAdInfo();
                return true;
            }catch (Exception e){
            }
        }
        return false;
    }

    /**
     * Serves the "ht" backend through the VideoAd singleton, passing the adId field, which
     * requestRewardAd has just set to the position id. The callback maps VideoAd events onto the
     * listener and the tracking lists.
     */
    private void sendADRequest(){
        VideoAd.getInstance().init(context,  adId, new VideoAdCallback() {
            @Override
            public void onAdLoad() {
                RewardVideoAd.this.showTrack(adInfo.getLoadedTracks());
                adViewState = Ready_State;
                if(videoAdListener!=null)videoAdListener.onRewardVideoAdLoad();
            }

            @Override
            public void onAdError(String msg) {
                adViewState = Default_State;
                if(videoAdListener!=null)videoAdListener.onError(msg);
            }

            @Override
            public void onVideoStateChange(int state, int position) {
                // Only state 0 counts as playback start and fires the show tracks; other states
                // and the position argument are ignored.
                if(state == 0){
                    RewardVideoAd.this.showTrack(adInfo.getShowTracks());
                    if(videoAdListener!=null)videoAdListener.onVideoPlayStart();
                }
            }

            @Override
            public void onVideoPlayError(String msg) {
                if(videoAdListener!=null)videoAdListener.onVideoPlayError(msg);
            }

            @Override
            public void onVideoPlayEnd() {
                RewardVideoAd.this.showTrack(adInfo.getCompleteTracks());
                if(videoAdListener!=null)videoAdListener.onVideoPlayEnd();
            }

            @Override
            public void onPageClose() {
                if(videoAdListener!=null)videoAdListener.onPageDismiss();
            }

            @Override
            public void onAdClick() {
                RewardVideoAd.this.showTrack(adInfo.getClickTracks());
                if(videoAdListener!=null)videoAdListener.onAdClicked();
            }
        });
        // The fetch starts only after init has registered the callback, so a fast result is not
        // missed. The request tracks are reported right after the fetch is issued.
        VideoAd.getInstance().fetchedVideoAd();
        showTrack(adInfo.getRequestTracks());
    }

    private void loadKs( ) {
        try{

            // Cleared first so that, while a new load is pending, showKs reports "video is not
            // ready" rather than playing the previous ad.
            mRewardVideoAd = null;
            // The position id must parse as a long. A non-numeric id throws NumberFormatException,
            // which the catch below turns into "reward video error" while adViewState stays at
            // Request_State.
            KsScene scene = new KsScene.Builder(Long.parseLong(adInfo.getPosId())).build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code,String msg){
                    adViewState = Default_State;
                    if(videoAdListener!=null)videoAdListener.onError(code+":"+msg);
                }
                @Override
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                    // A null or empty list changes nothing and reports nothing to the listener.
                    if (list != null && list.size() > 0) {
                        adViewState = Ready_State;
                        RewardVideoAd.this.showTrack(adInfo.getLoadedTracks());
                        // Only the first ad of the list is kept.
                        mRewardVideoAd = list.get(0);
                        if(videoAdListener!=null)videoAdListener.onRewardVideoAdLoad();
                    }
                }
            });
            showTrack(adInfo.getRequestTracks());
        } catch (Throwable e) {
            if(videoAdListener!=null)videoAdListener.onError("reward video error");
        }

    }

    private RewardVideoAD rewardVideoAD;
    /**
     * Serves the "gdt" backend. Ready_State and adLoaded are set together in onADLoad; showGDT
     * checks adLoaded and the ad object rather than adViewState.
     */
    private void reqGDT() {

        try{
            RewardVideoADListener adListener = new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    adViewState = Ready_State;
                    RewardVideoAd.this.showTrack(adInfo.getLoadedTracks());
                    adLoaded = true;
                    if(videoAdListener!=null)videoAdListener.onRewardVideoAdLoad();
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onADShow() {

                }

                @Override
                public void onADExpose() {
                    RewardVideoAd.this.showTrack(adInfo.getShowTracks());
                    if(videoAdListener!=null)videoAdListener.onVideoPlayStart();
                }

                // The reward callback is not forwarded, and onVideoCached and onADShow are ignored
                // as well; show tracks fire on onADExpose instead.
                @Override
                public void onReward() {

                }

                @Override
                public void onADClick() {
                    RewardVideoAd.this.showTrack(adInfo.getClickTracks());
                    if(videoAdListener!=null)videoAdListener.onAdClicked();
                }

                @Override
                public void onVideoComplete() {
                    RewardVideoAd.this.showTrack(adInfo.getCompleteTracks());
                    if(videoAdListener!=null)videoAdListener.onVideoPlayEnd();
                }

                @Override
                public void onADClose() {
                    if(videoAdListener!=null)videoAdListener.onPageDismiss();
                }

                @Override
                public void onError(AdError adError) {
                    adViewState = Default_State;
                    if(videoAdListener!=null)videoAdListener.onError(""+adError.getErrorCode()+"&&"+adError.getErrorMsg());
                }
            };
            // A version code above 110 registers the app id with GDTADManager and builds the ad
            // without it. Otherwise the older constructor takes the app id directly.
            if(SDKStatus.getSDKVersionCode()>110){
                GDTADManager.getInstance().initWith(context, adInfo.getAppId());
                rewardVideoAD = new RewardVideoAD(context, adInfo.getPosId(), adListener, false);
            }else{
                rewardVideoAD = new RewardVideoAD(context, adInfo.getAppId(), adInfo.getPosId(), adListener, false);
            }
            // Reset before loading so a show call made during the load is refused until onADLoad
            // sets it again.
            adLoaded = false;
            rewardVideoAD.loadAD();
            showTrack(adInfo.getRequestTracks());
        }catch (Throwable e){
            if(videoAdListener!=null)videoAdListener.onError("gdt reward load error");
        }

    }

    /**
     * Serves the "baidu" backend. This path counts as loaded only when onVideoDownloadSuccess
     * fires, and a download failure resets the state just like onAdFailed.
     */
    private void reqBD() {
        try {
            // The app sid is set before the ad object is built and loaded.
            AdView.setAppSid(context,adInfo.getAppId());
            com.baidu.mobads.rewardvideo.RewardVideoAd.RewardVideoAdListener listener = new com.baidu.mobads.rewardvideo.RewardVideoAd.RewardVideoAdListener() {
                @Override
                public void onAdShow() {
                    RewardVideoAd.this.showTrack(adInfo.getShowTracks());
                    if(videoAdListener!=null)videoAdListener.onVideoPlayStart();
                }

                @Override
                public void onAdClick() {
                    RewardVideoAd.this.showTrack(adInfo.getClickTracks());
                    if(videoAdListener!=null)videoAdListener.onAdClicked();
                }

                @Override
                public void onAdClose(float v) {
                    if(videoAdListener!=null)videoAdListener.onPageDismiss();
                }

                @Override
                public void onAdFailed(String s) {
                    adViewState = Default_State;
                    if(videoAdListener!=null)videoAdListener.onError(s);
                }

                @Override
                public void onVideoDownloadSuccess() {
                    adViewState = Ready_State;
                    RewardVideoAd.this.showTrack(adInfo.getLoadedTracks());
                    adLoaded = true;
                    if(videoAdListener!=null)videoAdListener.onRewardVideoAdLoad();
                }

                @Override
                public void onVideoDownloadFailed() {
                    adViewState = Default_State;
                    if(videoAdListener!=null)videoAdListener.onError("onVideoDownloadFailed");
                }

                @Override
                public void playCompletion() {
                    RewardVideoAd.this.showTrack(adInfo.getCompleteTracks());
                    if(videoAdListener!=null)videoAdListener.onVideoPlayEnd();
                }
            };

            mBdRewardVideoAd = new com.baidu.mobads.rewardvideo.RewardVideoAd(context, adInfo.getPosId(), listener, true);
            adLoaded = false;
            mBdRewardVideoAd.load();
            showTrack(adInfo.getRequestTracks());
        } catch(Throwable e){
            if(videoAdListener!=null)videoAdListener.onError("bd reward load error");
        }
    }

    /**
     * Dispatches on dspType. Each known key sets Request_State before its loader, while an unknown
     * key only reports an error and leaves the state as it was. A null dspType throws in equals
     * and ends in the catch.
     */
    public void requestRewardAd() {
        if(adInfo!=null){
            try{
                if( adInfo.getDspType().equals("ht")){
                    // The "ht" path hands the position id to sendADRequest through the adId field.
                    adId = adInfo.getPosId();
                    adViewState = Request_State;
                    sendADRequest();
                }else if(adInfo.getDspType().equals("ks")){
                    adViewState = Request_State;
                    reqKs();
                }else if(adInfo.getDspType().equals("gdt")){
                    adViewState = Request_State;
                    reqGDT();
                }else if( adInfo.getDspType().equals("baidu")) {
                    adViewState = Request_State;
                    reqBD();
                }else {
                    if(videoAdListener!=null)videoAdListener.onError("no data 4007");
                }
            }catch (Throwable e){
                if(videoAdListener!=null)videoAdListener.onError("no data 4008");
            }
        }else{
            if(videoAdListener!=null)videoAdListener.onError("no data 4009");
        }
    }

    /**
     * Initialises the "ks" SDK with the config app id before every load. An init exception is
     * swallowed, leaving success false, so both failure paths reset the state and report "ks sdk
     * init error".
     */
    private void reqKs( ) {
        boolean success = false;
        try{
            SdkConfig config = new SdkConfig.Builder()
                    .appId(adInfo.getAppId())
                    .showNotification(true)
                    .build();
            success = KsAdSDK.init(context, config);
        }catch (Throwable e){

        }
        if (success) {
            loadKs();
        } else {
            adViewState = Default_State;
            if(videoAdListener!=null)videoAdListener.onError("ks sdk init error");
        }
    }

    /**
     * Chooses the show method by the same dspType keys as requestRewardAd, so the AdInfo must not
     * change between the two calls. For "ht", playback runs only when VideoAd reports the video
     * ready.
     */
    public void showRewardVideoAd(Activity mActivity) {
        if(adInfo!=null){
            try {
                if( adInfo.getDspType().equals("ht")){
                    if (VideoAd.getInstance().isVideoReady()) {
                        VideoAd.getInstance().playVideoAd();
                    }else{
                        if(videoAdListener!=null)videoAdListener.onError("video is not ready");
                    }
                }else if( adInfo.getDspType().equals("ks")) {
                    showKs(mActivity);
                }else if( adInfo.getDspType().equals("gdt")) {
                    showGDT();
                }else if( adInfo.getDspType().equals("baidu")) {
                    showBD();
                }else {
                    if(videoAdListener!=null)videoAdListener.onError("no data 4010");
                }
            } catch (Throwable e){
                if(videoAdListener!=null)videoAdListener.onError("no data 4011");
            }
        }else{
            if(videoAdListener!=null)videoAdListener.onError("no data 4012");
        }
    }

    /**
     * The interaction listener is attached at show time, so the show, complete and click tracks of
     * the "ks" path are reported only for ads played through here. onRewardVerify is not
     * forwarded.
     */
    private void showKs(Activity mActivity) {
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onPageDismiss() {
                    if(videoAdListener!=null)videoAdListener.onPageDismiss();
                }

                @Override
                public void onVideoPlayError(int arg1, int arg2) {
                    if(videoAdListener!=null)videoAdListener.onVideoPlayError(arg1+":"+arg2);
                }

                @Override
                public void onVideoPlayStart() {
                    RewardVideoAd.this.showTrack(adInfo.getShowTracks());
                    if(videoAdListener!=null)videoAdListener.onVideoPlayStart();
                }

                @Override
                public void onVideoPlayEnd() {
                    RewardVideoAd.this.showTrack(adInfo.getCompleteTracks());
                    if(videoAdListener!=null)videoAdListener.onVideoPlayEnd();
                }

                @Override
                public void onRewardVerify() {

                }

                @Override
                public void onAdClicked() {
                    RewardVideoAd.this.showTrack(adInfo.getClickTracks());
                    if(videoAdListener!=null)videoAdListener.onAdClicked();
                }
            });
            // The ad is shown on the given Activity with null as the second argument.
            mRewardVideoAd.showRewardVideoAd(mActivity, null);
        } else {
            if(videoAdListener!=null)videoAdListener.onError("video is not ready");
        }
    }

    /**
     * Runs three checks in order: the ad must be loaded, not yet shown, and not near expiry. Each
     * failure reports its own message and returns without showing.
     */
    private void showGDT() {
        if(!adLoaded||rewardVideoAD == null) {
            if(videoAdListener!=null)videoAdListener.onError("成功加载广告后再进行广告展示！");
            return;
        }
        if(rewardVideoAD.hasShown()){
            if(videoAdListener!=null)videoAdListener.onError("此条广告已经展示过，请再次请求广告后进行广告展示！");
            return;
        }
        long delta = 1000;
        // The ad must show at least delta (1000 ms) before its expire timestamp. With an expiry of
        // 50000, a clock of 48999 shows the ad, while 49000 reports it expired.
        if(SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - delta){
            rewardVideoAD.showAD();
        } else {
            if(videoAdListener!=null)videoAdListener.onError("激励视频广告已过期，请再次请求广告后进行广告展示！");
        }
    }

    private void showBD() {
        // isReady() is checked here, beyond the download callback, before show is called.
        if( mBdRewardVideoAd != null && mBdRewardVideoAd.isReady()) {
            mBdRewardVideoAd.show();
        } else {
            if(videoAdListener!=null)videoAdListener.onError("成功加载广告后再进行广告展示！");
        }
    }

    /**
     * True from a load callback until an error callback; a successful show does not clear it.
     */
    public boolean isAdEnable() {
        return adViewState == Ready_State;
    }

    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {

        }
    };

    // 逐条上报监测地址，出现异常时停止上报
    private void showTrack(ArrayList<String> urls){
        try{
            try{
                // Each URL is sent with a null second argument and the fixed value 261, and both
                // response callbacks ignore the result. A null list throws in the loop, and the
                // inner catch prints the trace and ends the reporting.
                for(String url:urls){
                    TrackSender.request(url, null, 261, new TrackCallback(), new HttpRequest.HttpCallbacks() {
                        @Override
                        public void onError(Object data) {
                        }

                        @Override
                        public void onResult(Object data) {
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Throwable e){
            // Only throwables the inner catch does not take, such as Errors, reach here, and they
            // are rethrown to the caller.
            throw e;
        }
    }

}
