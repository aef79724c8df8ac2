/*
 * Loads one native ad for an ad id from the source named in its configuration ("gdt", "ks",
 * "ht"/"oppo" or "baidu"), converts it into a NativeInfo for the host, and later binds it to host
 * views and forwards click, exposure, download-status and video events. obtain picks the
 * configuration keyed by the id plus "_native". initAd passes it to AdExecutor, whose
 * AdPostRunnable posts an AdLoadRunnable onto the main-looper handler, which calls the request
 * method for that source. The SDK load callbacks keep the first ad in a field and send it to
 * mHandler; the message code selects the mapping branch, which ends in onAdcomplete or onAdFail.
 * bindView is meant to run after a successful load: it stores the views and tries every bind
 * method, and each acts only when its own source has produced an ad.
 */
package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import com.obvenix.cbxlib.ad.base.AdExecutor;
import com.obvenix.cbxlib.ad.model.AdInfo;
import com.obvenix.cbxlib.ad.model.AdRation;
import com.obvenix.cbxlib.ad.net.TrackSender;
import com.obvenix.cbxlib.ad.config.AdRationLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class NativeAdSecond {
    private Context mContext;
    private String mAdId;
    /**
     * GDT ad from the latest load. The loader callback sets it and the handler sets it again.
     * setGDTBindView, adResume and adDestroy read it.
     */
    private NativeUnifiedADData gdtAd ;
    /**
     * Baidu response from the latest load. setBDBindView and the container click listener it
     * installs use it.
     */
    private NativeResponse bdNativeResponse;
    /**
     * Kuaishou ad from the latest load. setKsBindView uses it.
     */
    private KsNativeAd ksNativeAd;
    /**
     * Receives the video events from the GDT media view and the Kuaishou video view. It is read
     * when each event fires, so while it is null those events are dropped.
     */
    private ADUnifiedVideolistener mAdUnifiedVideolistener;
    /**
     * Receives the load outcome: exactly one of onAdcomplete or onAdFail on each path that
     * reports.
     */
    private NativeAdListener mHNativeListener;
    /**
     * Receives bind-time events: clicks, exposures, errors and (isApp, status, progress) status
     * triples. Each bind method pushes one initial status during bindView, so the host must set
     * this listener first to see that first state.
     */
    private NativeUnifiedADEventListener mLocalNativeADEventListener;
    private List<String> imageList;
    /**
     * Set to true only when the ht/oppo custom ad reports completion. setHtBindView does nothing
     * until it is true.
     */
    private boolean isNativeAdComplete = false;
    private NativeUnifiedAD nativeUnifiedAD;
    private BaiduNativeManager mBaiduNativeManager;
    /**
     * Custom ad used for the "ht" and "oppo" types. It does its own request and reports straight
     * to the inner listener in loadHTOrOppo, without going through mHandler.
     */
    private NativeCustomAd nativeCustomAd;
    /**
     * All configured rations, keyed by ad id plus a placement suffix; this class only reads the
     * "_native" key.
     */
    private HashMap<String, AdRation> adRationMap;
    /**
     * Configuration chosen by obtain. The request methods, every sendTrack call and errStatistics
     * read it. It stays null until obtain finds an entry, so errors raised before then are never
     * posted to the report URL.
     */
    private AdInfo adInfo;
    /**
     * Views passed to each SDK as clickable. The Kuaishou bind adds them only when the custom list
     * is also non-null.
     */
    private List<View> mClickableViews;
    private List<View> mCustomClickableViews;
    /**
     * Created only for GDT ads whose pattern type is 2, and placed in mMediaFrameLayout.
     */
    private MediaView mediaView;
    /**
     * Rebuilt from scratch by every handler message, so fields left over from an earlier ad never
     * carry into the new one.
     */
    private NativeInfo nativeAdData;
    /**
     * Static, so one call to setVideoSoundEnable changes sound for every instance. It is read only
     * when a GDT or Kuaishou video is bound, so it must be set before bindView to take effect.
     */
    private static boolean mSoundEnable;
    /**
     * Host frame that receives the GDT MediaView or the Kuaishou video view.
     */
    private FrameLayout mMediaFrameLayout;
    /**
     * Root view registered with every SDK for exposure and click tracking.
     */
    private CbxNativeContainer mNative_ad_container;
    /**
     * Bound to the main looper, so the mapping below and the listener callbacks it triggers run on
     * the UI thread. AdLoadRunnable is also posted here, so every SDK request starts from the main
     * thread too.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message codes are an internal contract with the load callbacks: 279 comes from
            // loadGdt, 281 from loadKs and 4386 from reqBd. Any other code is ignored.
            switch (msg.what) {

                case 279:
                    try {
                        if (nativeAdData != null)
                            nativeAdData = null;
                        nativeAdData = new NativeInfo();
                        gdtAd = (NativeUnifiedADData)msg.obj;
                        if (gdtAd != null) {
                            // Gives the NativeInfo a reference back to this loader, so the host
                            // can reach bindView and the other controls from the data it receives.
                            nativeAdData.setNativeUnifiedADData(NativeAdSecond.this);
                            nativeAdData.setTitle(gdtAd.getTitle());
                            nativeAdData.setAdInfo(gdtAd.getDesc());
                            nativeAdData.setMainImg(gdtAd.getImgUrl());
                            nativeAdData.setIocImg(gdtAd.getIconUrl());
                            // AdType 2 marks an app-download ad and 1 any other ad. The Kuaishou
                            // and Baidu branches use the same convention.
                            if (gdtAd.isAppAd()) {
                                nativeAdData.setAdType(2);
                            } else {
                                nativeAdData.setAdType(1);
                            }
                            // Both branches store the same value: the GDT duration passes through
                            // without the ×1000 scaling applied to Kuaishou.
                            if (gdtAd.getVideoDuration() != 0) {
                                nativeAdData.setVideoDuration(gdtAd.getVideoDuration());
                            } else {
                                nativeAdData.setVideoDuration(0);
                            }
                            // The SDK image list is used when it is non-empty. Pattern types 1 and
                            // 4 below replace it with a one-item list.
                            if(gdtAd.getImgList() != null && gdtAd.getImgList().size()>0) {
                                nativeAdData.setImgs(gdtAd.getImgList());
                            }
                            // Maps GDT pattern types: 2 becomes 1; 1 and 4 become 2, with the main
                            // image as the only entry in imgs; 3 stays 3; any other value leaves
                            // the pattern unset. For example, pattern 4 with imgUrl "a" gives
                            // pattern 2 and imgs ["a"].
                            if(gdtAd.getAdPatternType() == 2){
                                nativeAdData.setAdPatternType(1);
                            }else if(gdtAd.getAdPatternType() == 1 || gdtAd.getAdPatternType()== 4){
                                nativeAdData.setAdPatternType(2);
                                if(gdtAd.getImgUrl() != null) {
                                    List<String> list = new ArrayList<>();
                                    list.add(gdtAd.getImgUrl());
                                    nativeAdData.setImgs(list);
                                }

                            }else if(gdtAd.getAdPatternType() == 3){
                                nativeAdData.setAdPatternType(3);
                            }
                            // With no load listener, the mapped data is kept in nativeAdData but
                            // nobody is notified.
                            if (mHNativeListener != null) {
                                if(nativeAdData != null) {
                                    mHNativeListener.onAdcomplete(nativeAdData);
                                }else{
                                    if (mHNativeListener != null) {
                                        mHNativeListener.onAdFail("gdt_error: nativeAdData is empty");
                                    }
                                }
                            }
                        } else {
                            // Reached when the message carried no ad object.
                            if (mHNativeListener != null) {
                                mHNativeListener.onAdFail("gdt_error: ad info is empty,in handler");
                            }
                        }
                    } catch (Throwable t) {
                        // Any exception during mapping is posted to the report URL as "8103 catch"
                        // and also sent to the listener.
                        errStatistics("8103 catch", t.getMessage());
                        if (mHNativeListener != null) {
                            mHNativeListener.onAdFail("no data or error 8103 " + t.getMessage());
                        }
                    }
                    break;
                case 281:
                    try {
                        if (nativeAdData != null)
                            nativeAdData = null;
                        nativeAdData = new NativeInfo();
                        ksNativeAd = (KsNativeAd)msg.obj;
                        if (ksNativeAd != null) {
                            nativeAdData.setNativeUnifiedADData(NativeAdSecond.this);
                            // The title comes from the app name, because this branch reads no
                            // separate ad title.
                            nativeAdData.setTitle(ksNativeAd.getAppName());
                            nativeAdData.setAdInfo(ksNativeAd.getAdDescription());
                            nativeAdData.setIocImg(ksNativeAd.getAppIconUrl());
                            // Interaction type 1 becomes AdType 2 (download) and 2 becomes AdType
                            // 1. Any other value leaves AdType unset.
                            switch (ksNativeAd.getInteractionType()) {
                                case 1:
                                    nativeAdData.setAdType(2);
                                    break;
                                case 2:
                                    nativeAdData.setAdType(1);
                                    break;
                            }

                            // A non-zero Kuaishou duration is scaled by 1000, so a reported 15
                            // becomes 15000. Zero stays zero.
                            if (ksNativeAd.getVideoDuration() == 0) {
                                nativeAdData.setVideoDuration(0);
                            } else {
                                nativeAdData.setVideoDuration(ksNativeAd.getVideoDuration()
                                        * 1000);
                            }

                            // Material types 0 to 3 are copied one to one. Any other value leaves
                            // the pattern type unset.
                            switch (ksNativeAd.getMaterialType()) {
                                case 0:
                                    nativeAdData.setAdPatternType(0);
                                    break;
                                case 1:
                                    nativeAdData.setAdPatternType(1);
                                    break;
                                case 2:
                                    nativeAdData.setAdPatternType(2);
                                    break;
                                case 3:
                                    nativeAdData.setAdPatternType(3);
                            }

                            // The main image is taken only from the video cover. When there is no
                            // cover, this branch sets no main image.
                            if (ksNativeAd.getVideoCoverImage() != null) {
                                nativeAdData.setMainImg(ksNativeAd.getVideoCoverImage()
                                        .getImageUrl());
                            }
                            if (ksNativeAd.getImageList() != null && ksNativeAd.getImageList().size() > 0) {
                                // Replaces the imageList field with the URLs of every image in the
                                // ad, in SDK order.
                                imageList = new ArrayList<>();
                                for (int i = 0; i < ksNativeAd.getImageList().size(); i++) {
                                    imageList.add(ksNativeAd.getImageList().get(i).getImageUrl());
                                }
                                nativeAdData.setImgs(imageList);
                            }
                            mHNativeListener.onAdcomplete(nativeAdData);
                        } else {
                            if (mHNativeListener != null) {
                                mHNativeListener.onAdFail("no data 8205");
                            }
                        }
                    } catch (Throwable t) {
                        // Any exception during mapping is posted as "8203 catch" and also sent to
                        // the listener.
                        errStatistics("8203 catch", t.getMessage());
                        if (mHNativeListener != null) {
                            mHNativeListener.onAdFail("no data or error 8203 " + t.getMessage());
                        }
                    }
                    break;
                case 4386:
                    try {
                        if (nativeAdData != null)
                            nativeAdData = null;
                        nativeAdData = new NativeInfo();
                        bdNativeResponse = (NativeResponse) msg.obj;
                        if (bdNativeResponse != null) {
                            nativeAdData.setNativeUnifiedADData(NativeAdSecond.this);
                            nativeAdData.setTitle(bdNativeResponse.getTitle());
                            nativeAdData.setAdInfo(bdNativeResponse.getDesc());
                            nativeAdData.setIocImg(bdNativeResponse.getIconUrl());
                            // A response counts as a download ad only when isDownloadAd finds all
                            // four of its app fields filled in.
                            if(isDownloadAd(bdNativeResponse)){
                                nativeAdData.setAdType(2);
                            }else{
                                nativeAdData.setAdType(1);
                            }
                            // A null multi-picture list gives pattern 2 and a non-empty one gives
                            // 3. A non-null but empty list leaves the pattern unset.
                            if(bdNativeResponse.getMultiPicUrls() == null){
                                nativeAdData.setAdPatternType(2);
                            }else if(bdNativeResponse.getMultiPicUrls().size() > 0){
                                nativeAdData.setAdPatternType(3);
                            }

                            // getImageUrl is assumed non-null. If it returned null, isEmpty would
                            // throw here, and the catch below would report "8305".
                            if(!bdNativeResponse.getImageUrl().isEmpty()) {
                                nativeAdData.setMainImg(bdNativeResponse.getImageUrl());
                            }
                            // imgs holds the multi-picture list when it has entries; otherwise it
                            // holds the single main image, if there is one.
                            if(bdNativeResponse.getMultiPicUrls() != null && bdNativeResponse.getMultiPicUrls().size()>0){
                                nativeAdData.setImgs(bdNativeResponse.getMultiPicUrls());
                            }else if(!bdNativeResponse.getImageUrl().isEmpty()){
                                List<String> imgList = new ArrayList<>();
                                imgList.add(bdNativeResponse.getImageUrl());
                                nativeAdData.setImgs(imgList);
                            }
                            mHNativeListener.onAdcomplete(nativeAdData);
                        }
                    } catch (Throwable t) {
                        errStatistics("8305 catch", t.getMessage());
                        if (mHNativeListener != null) {
                            mHNativeListener.onAdFail("no data or error 8305 " + t.getMessage());
                        }
                    }
                    break;

            }
        }
    };
    public NativeAdSecond(Context context, String adId, NativeAdListener nativeAdListener) {
        // Only the application context is kept, so the loader does not hold on to the caller's
        // context. A null context throws here, in the constructor.
        this.mContext = context.getApplicationContext();
        this.mAdId = adId;
        mHNativeListener = nativeAdListener;
    }
    public void bindView(CbxNativeContainer adContainer, FrameLayout mediaFrameLayout,
                         List<View> clickableViews,List<View> customClickableViews){
        // Views are stored before any bind method runs, because each bind method reads them from
        // these fields.
        mNative_ad_container = adContainer;
        mMediaFrameLayout = mediaFrameLayout;
        mClickableViews = clickableViews;
        mCustomClickableViews = customClickableViews;
        // adInfo is still null here if obtain has not yet found a configuration.
        mNative_ad_container.setAdInfo(adInfo);
        // All four bind methods are tried in turn. Each returns early, or skips its work, unless
        // its own ad field (or, for ht/oppo, the completion flag) is set, so normally only the
        // source that loaded binds.
        setGDTBindView();
        setKsBindView();
        setHtBindView();
        setBDBindView();
    }

    public void obtain() {
        try {
            // Failure codes from obtain: an empty id gives "adId is empty!", no rations give
            // "8001", a missing or bad entry gives "8000", and anything else gives "8002".
            if (TextUtils.isEmpty(mAdId)) {
                if (mHNativeListener != null) {
                    mHNativeListener.onAdFail("adId is empty!");
                }
                return;
            }

            adRationMap = AdRationLoader.loadAdRations(mContext);
            if (adRationMap != null && adRationMap.size() > 0) {

                try {
                    // With ad id "123" this looks up "123_native". A missing key makes get return
                    // null, getAdInfo then throws, and the catch turns that into "8000".
                    adInfo = adRationMap.get(mAdId +"_native").getAdInfo();
                    initAd(adInfo);
                }catch (Throwable e){
                    if (mHNativeListener != null) {
                        mHNativeListener.onAdFail("no data 8000");
                    }
                }

            } else {
                if (mHNativeListener != null) {
                    mHNativeListener.onAdFail("no data 8001");
                }
            }
        } catch (Throwable t) {
            if (mHNativeListener != null) {
                mHNativeListener.onAdFail("no data 8002" + t.getMessage());
            }
        }
    }

    private void initAd(AdInfo adInfo){
        try {
            if (adInfo != null) {
                // Only an empty dsp type is rejected here (8003). An unknown non-empty type gets
                // through and fails later in AdLoadRunnable with 8008. A null type throws and ends
                // up as 8005.
                if (!adInfo.getDspType().isEmpty()) {
                    try {
                        // The runnable only posts the real work to mHandler, so where AdExecutor
                        // runs it has no effect on the thread the SDK request starts from.
                        AdExecutor.getInstance().execute(new AdPostRunnable(mContext, adInfo), 0x66);
                    }catch (Throwable th){
                        if (mHNativeListener != null) {
                            mHNativeListener.onAdFail("AD Exception");
                        }
                    }

                } else {
                    if (mHNativeListener != null) {
                        mHNativeListener.onAdFail("no data 8003");
                    }
                }
            } else {
                if (mHNativeListener != null) {
                    mHNativeListener.onAdFail("no data 8004");
                }
            }
        } catch (Throwable t) {
            if (mHNativeListener != null) {
                mHNativeListener.onAdFail("no data 8005"+t.getMessage());
            }
        }
    }
    /**
     * Uses the outer adInfo field for app id, position id and tracking URLs.
     */
    private void reqBd() {

        // A failure in this first block is only posted as "8300". The request block below runs
        // anyway, and any exception there reaches the listener as "8304".
        try {
            AdView.setAppSid(mContext, adInfo.getAppId());
            mBaiduNativeManager = new BaiduNativeManager(mContext, adInfo.getPosId());
        } catch (Throwable th) {
            errStatistics("8300 catch", th.toString());
        }
        try {
            RequestParameters mRequestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(1).build();

             mBaiduNativeManager.loadFeedAd( mRequestParameters, new BaiduNativeManager.FeedAdListener() {
                     @Override
                     public void onNativeLoad(List<NativeResponse> list) {
                         // Only the first response is used. Loaded tracks are sent from the SDK
                         // callback, before the handler maps the ad.
                         if (list != null && !list.isEmpty()) {
                             sendTrack(adInfo.getLoadedTracks());
                             Message msg = Message.obtain();
                             msg.what = 4386;
                             // The field is set here as well as in the handler, so it already
                             // refers to the new response before the handler message runs.
                             bdNativeResponse = list.get(0);
                             msg.obj = bdNativeResponse;
                             mHandler.sendMessage(msg);
                         } else {
                             if (mHNativeListener != null) {
                                 mHNativeListener.onAdFail("baidu: adlist is empty 8301");
                             }
                         }
                     }

                     @Override
                     public void onNativeFail(NativeErrorCode nativeErrorCode) {
                         // The SDK error name is both posted and passed to the listener.
                         errStatistics("8303 catch", nativeErrorCode.name());
                         if (mHNativeListener != null) {
                             mHNativeListener.onAdFail("no data 8303 onNativeFail; message:" + nativeErrorCode.name());
                         }
                     }

                     @Override
                     public void onVideoDownloadSuccess() {

                     }

                     @Override
                     public void onLpClosed() {

                     }

                     @Override
                     public void onVideoDownloadFailed() {

                     }
                 });


            // Request tracks are sent once loadFeedAd has been issued; they do not wait for the
            // load result.
            sendTrack(adInfo.getRequestTracks());
        } catch (Throwable th) {
            errStatistics("8304 catch", th.toString());
            if (mHNativeListener != null) {
                mHNativeListener.onAdFail("no data 8304");
            }
        }

    }

    /**
     * The result bypasses mHandler. The custom ad's own listener marks the completion flag,
     * attaches this loader and passes the data on.
     */
    private void loadHTOrOppo() {
        try {
            nativeCustomAd = new NativeCustomAd(mContext);
            nativeCustomAd.setAdInfo(adInfo);
            nativeCustomAd.setNativeAdListener(new NativeAdListener() {
                @Override
                public void onAdcomplete(NativeInfo nativeAdData) {
                    if (mHNativeListener != null) {
                        // Checks the outer adInfo field, not the received data.
                        if(adInfo != null) {
                            isNativeAdComplete = true;
                            nativeAdData.setNativeUnifiedADData(NativeAdSecond.this);
                            mHNativeListener.onAdcomplete(nativeAdData);
                        }else{
                            mHNativeListener.onAdFail("native_error: nativeAdData is empty");
                        }
                    }
                }

                @Override
                public void onAdFail(String s) {
                    // Failures are posted with the code "HTOrOppo", and the message goes to the
                    // host with a "native_error: " prefix.
                    errStatistics("HTOrOppo", s);
                    if (mHNativeListener != null) {
                        mHNativeListener.onAdFail("native_error: "+s);
                    }
                }
            });
            nativeCustomAd.obtain();
        } catch (Throwable th) {
            // Construction or obtain failures are posted as "8300" and reported to the listener.
            errStatistics("8300 catch", th.toString());
            if (mHNativeListener != null) {
                mHNativeListener.onAdFail("no data 8300 \uff1a" + th.toString());
            }
        }
    }

    private void reqKs() {
        boolean isInit = false;
        try {
            // The Kuaishou SDK is started with the configured app id. Only a true result goes on
            // to loading.
            isInit = KsAdSDK.init(mContext, new SdkConfig.Builder()
                    .appId(adInfo.getAppId())
                    .showNotification(true)
                    .build());
        } catch (Throwable th) {
            // An exception during init is posted as "8200"; then the false flag makes the listener
            // receive "8201".
            isInit = false;
            errStatistics("8200 catch", "init ks failure" + th.toString());
        }
        if (isInit) {
            loadKs();
        } else {
            if (mHNativeListener != null) {
                mHNativeListener.onAdFail("8201 && init ks failure");
            }
        }
    }

    private void loadKs() {
        try {
            // The position id must be numeric: "10001" parses to 10001L, while a non-numeric value
            // throws NumberFormatException, which is reported as "8202".
            KsScene scene = new KsScene.Builder(Long.parseLong(adInfo.getPosId())).build();
            // Exactly one ad is requested.
            scene.setAdNum(1);
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int errorCode, String adId) {
                    if (mHNativeListener != null) {
                        mHNativeListener.onAdFail("ks_error: " + errorCode + "  " + adId);
                    }
                }

                @Override
                public void onNativeAdLoad(@Nullable List<KsNativeAd> adNativeList) {
                    // Only the first ad is used, and the loaded tracks are sent before the message
                    // is posted.
                    if (adNativeList != null && !adNativeList.isEmpty()) {
                        sendTrack(adInfo.getLoadedTracks());
                        Message msg = Message.obtain();
                        msg.what = 281;
                        ksNativeAd = adNativeList.get(0);
                        msg.obj = ksNativeAd;
                        mHandler.sendMessage(msg);
                    } else {
                        if (mHNativeListener != null) {
                            mHNativeListener.onAdFail("no data 8204");
                        }
                    }
                }
            });
            // Request tracks are sent once the load has been issued.
            sendTrack(adInfo.getRequestTracks());
        } catch (Throwable th) {
            errStatistics("8202 catch", th.toString());
            if (mHNativeListener != null) {
                mHNativeListener.onAdFail("no data 8202");
            }
        }
    }

    private void initGdt(AdInfo adInfo){
        try {
            // The GDT manager is initialised with the app id only when the SDK version code is
            // above 110. An init failure is only posted as "8101", and loading goes ahead anyway.
            if (SDKStatus.getSDKVersionCode() > 110) {
                GDTADManager.getInstance().initWith(mContext, adInfo.getAppId());
            }
        }catch (Throwable th){
            errStatistics("8101 catch",th.toString());
        }
        loadGdt();
    }

    private void loadGdt(){

        try {
            // Passes the first loaded ad to mHandler with code 279, after sending the loaded
            // tracks.
            NativeADUnifiedListener adListener = new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    if (list != null && list.size() > 0) {

                        sendTrack(adInfo.getLoadedTracks());
                            Message msg = Message.obtain();
                            msg.what = 279;
                            gdtAd = list.get(0);
                            msg.obj = gdtAd;
                            mHandler.sendMessage(msg);


                    } else {
                        if (mHNativeListener != null) {
                            mHNativeListener.onAdFail("gdt_error: ad info is empty");
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // The error code is joined directly to "catch ", so code 10 is posted as
                    // "10catch ".
                    errStatistics(adError.getErrorCode()+"catch ",adError.getErrorMsg());
                    if (mHNativeListener != null) {
                        mHNativeListener.onAdFail("gdt_error: "+ adError.getErrorMsg() + " " + adError.getErrorCode());
                    }
                }
            };
            // The constructor depends on the same version threshold as initGdt: above 110 only the
            // position id is passed, otherwise the app id is passed as well.
            if (SDKStatus.getSDKVersionCode() > 110) {
                nativeUnifiedAD = new NativeUnifiedAD( mContext, adInfo.getPosId(), adListener);
            } else {
                nativeUnifiedAD = new NativeUnifiedAD( mContext, adInfo.getAppId(), adInfo.getPosId(),
                        adListener);
            }

            nativeUnifiedAD.setVideoPlayPolicy(1);

            nativeUnifiedAD.setVideoADContainerRender(1);

            // One ad is requested. The video settings are applied to the same NativeUnifiedAD
            // instance.
            nativeUnifiedAD.loadData(1);

            nativeUnifiedAD.setMaxVideoDuration(30);


            // Request tracks are sent once loadData has been called.
            sendTrack(adInfo.getRequestTracks());
        }catch (Throwable th){
            errStatistics("8102 catch",th.toString());
            if (mHNativeListener != null) {
                mHNativeListener.onAdFail("no data 8102");
            }
        }

    }

    private void setHtBindView(){
        try{
            // Binds only after the custom ad has reported completion and a container has been
            // supplied.
            if (isNativeAdComplete && mNative_ad_container != null && nativeCustomAd != null) {
                if(mLocalNativeADEventListener != null) {
                    // Pushes a non-download initial status before registering, just as the
                    // Kuaishou branch does for non-download ads.
                    mLocalNativeADEventListener.onADStatusChanged(false, 0, 0);
                }

                // Both click lists are passed through as given. This path forwards events but
                // sends no tracking URLs.
                nativeCustomAd.registerViewForInteraction(mNative_ad_container, mClickableViews, mCustomClickableViews,new NativeAdEventListener() {
                    @Override
                    public void onAdClicked() {
                        if (mLocalNativeADEventListener != null) {
                            mLocalNativeADEventListener.onADClicked();
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        if (mLocalNativeADEventListener != null) {
                            mLocalNativeADEventListener.onADExposed();
                        }
                    }
                });
            }
        }catch (Throwable th){
            // Any exception is posted as "3013" and reported to the event listener.
            errStatistics("3013 catch",th.getMessage());
            if (mLocalNativeADEventListener != null) {
                mLocalNativeADEventListener.onADError("no data 3013"+th.getMessage());
            }
        }
    }

    private void setBDBindView(){

        try{
            // Does nothing unless a Baidu response has loaded and a container is bound.
            if (mNative_ad_container == null || bdNativeResponse == null) {
                return;
            }
            // A click on the container itself is passed to handleClick, in addition to whatever
            // registerViewForInteraction sets up.
            mNative_ad_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bdNativeResponse != null) {
                        bdNativeResponse.handleClick(mNative_ad_container);
                    }
                }
            });

            // Pushes the current download state once before registration, so the host can draw its
            // action button immediately.
            updateStatus(bdNativeResponse);

            bdNativeResponse.registerViewForInteraction(mNative_ad_container, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    // 点击回调
                    if(mLocalNativeADEventListener != null) {
                        mLocalNativeADEventListener.onADClicked();
                        sendTrack(adInfo.getClickTracks());
                    }
                }

                @Override
                public void onAdUnionClick() {

                }

                @Override
                public void onADExposed() {
                    if(mLocalNativeADEventListener != null) {
                        mLocalNativeADEventListener.onADExposed();
                        // Exposure tracks are posted to the main handler, so they are sent after
                        // this callback returns. As with clicks, they are skipped when no listener
                        // is set.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendTrack(adInfo.getExposureTracks());
                            }
                        });

                    }
                }

                @Override
                public void onADStatusChanged() {
                    // Each status change from the SDK reads the download state again through
                    // updateStatus.
                    updateStatus(bdNativeResponse);

                }
            }) ;
        }catch (Throwable th){
            // Any exception during binding is posted as "6003" and reported to the event listener.
            errStatistics("6003 catch",th.getMessage());
            if (mLocalNativeADEventListener != null) {
                mLocalNativeADEventListener.onADError("no data 6003 " + th.getMessage());
            }
        }


    }

    /**
     * 更新返回的广告状态，在onADStatusChanged（）回调中被调用，绑定视图时也调用一次，更新初始状态
     */
    public void updateStatus(NativeResponse nativeResponse) {
        try {
            // Maps the Baidu download state to (isApp, status, progress): below 0 gives
            // (isDownloadApp, 0, 0); 0 to 100 gives (true, 4, value), so 37 gives (true, 4, 37);
            // 101 gives (true, 8, 0) for download apps; 102 gives (true, 0, 0); 104 gives (true,
            // 16, 0). 103 and values above 104 report nothing. Codes 4, 8 and 16 are the ones the
            // Kuaishou download listener uses for progress, finished and failed.
            int actSt = nativeResponse.getDownloadStatus();
            if (actSt < 0) {

                if (nativeResponse.isDownloadApp()) {
                    //未开始下载
                    if(mLocalNativeADEventListener != null) {
                        mLocalNativeADEventListener.onADStatusChanged(true, 0, 0);
                    }
                } else {
                    if(mLocalNativeADEventListener != null) {
                        mLocalNativeADEventListener.onADStatusChanged(false, 0, 0);
                    }
                }
            } else if (actSt < 101) {
                //下载中
                if(mLocalNativeADEventListener != null) {
                    mLocalNativeADEventListener.onADStatusChanged(true, 4, actSt);
                }

            } else if (actSt == 101) {
                //下载完成
                if (nativeResponse.isDownloadApp()) {
                    if(mLocalNativeADEventListener != null) {
                        mLocalNativeADEventListener.onADStatusChanged(true, 8, 0);
                    }
                } else {
                    if(mLocalNativeADEventListener != null) {
                        mLocalNativeADEventListener.onADStatusChanged(false, 0, 0);
                    }
                }
            } else if (actSt == 102) {
                if(mLocalNativeADEventListener != null) {
                    mLocalNativeADEventListener.onADStatusChanged(true, 0, 0);
                }

            } else if (actSt == 104) {
                if(mLocalNativeADEventListener != null) {
                    mLocalNativeADEventListener.onADStatusChanged(true, 16, 0);
                }
            }
        }catch (Throwable th){
            // A null response or an SDK exception is reported as "6005".
            if(mLocalNativeADEventListener != null) {
                mLocalNativeADEventListener.onADError("button status error 6005 "+th.getMessage());
            }
        }

    }

    private void setKsBindView(){
        try {
            // Does nothing unless a Kuaishou ad has loaded and a container is bound.
            if(ksNativeAd == null || mNative_ad_container == null){
                return;
            }
            List<View> clickViews = new ArrayList<>();
            // The container is always clickable. The two host lists are added only when both are
            // non-null, so if either is null neither is added.
            clickViews.add(mNative_ad_container);
            if(mClickableViews != null && mCustomClickableViews != null) {
                clickViews.addAll(mClickableViews);
                clickViews.addAll(mCustomClickableViews);
            }

            ksNativeAd.registerViewForInteraction(mNative_ad_container, clickViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    if(mLocalNativeADEventListener != null) {
                        mLocalNativeADEventListener.onADClicked();
                        // Click and show tracks are sent only when an event listener is set,
                        // mirroring the forwarding.
                        sendTrack(adInfo.getClickTracks());
                    }
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    if(mLocalNativeADEventListener != null) {
                        mLocalNativeADEventListener.onADExposed();
                        sendTrack(adInfo.getExposureTracks());
                    }
                }
            });

            ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                @Override
                public void onVideoPlayStart() {
                    if(mAdUnifiedVideolistener != null){
                        mAdUnifiedVideolistener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPlayComplete() {
                    if (mAdUnifiedVideolistener != null) {
                        mAdUnifiedVideolistener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    if (mAdUnifiedVideolistener != null) {
                        mAdUnifiedVideolistener.onVideoError("ErrorMsg:" + i + " ErrorCode:" + i1);
                    }
                }
            });

            // Sound follows the static flag at the moment of binding, and the video may start
            // automatically on mobile data.
            KsAdVideoPlayConfig playConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(mSoundEnable)
                    .dataFlowAutoStart(true)
                    .build();
            View videoView = ksNativeAd.getVideoView( mContext, playConfig);
            // The video view is added only when it has no parent yet, since Android throws when a
            // view that already has a parent is added again. The frame is cleared first, so it
            // holds only this video.
            if (videoView != null && videoView.getParent() == null) {
                if (mMediaFrameLayout != null) {
                    mMediaFrameLayout.removeAllViews();
                    mMediaFrameLayout.addView(videoView);
                }
            }

            // Interaction type 1 (download) installs a listener that reports 0 idle, 4 with
            // progress, 8 finished, 1 installed and 16 failed. Type 2 pushes one non-app status.
            // Any other type reports nothing.
            switch (ksNativeAd.getInteractionType()){
                case 1:
                    KsAppDownloadListener downloadListener = new KsAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            if(mLocalNativeADEventListener != null) {
                                mLocalNativeADEventListener.onADStatusChanged(true, 0, 0);
                            }
                        }

                        @Override
                        public void onProgressUpdate(int i) {
                            if(mLocalNativeADEventListener != null) {
                                mLocalNativeADEventListener.onADStatusChanged(true, 4, i);
                            }
                        }

                        @Override
                        public void onDownloadFinished() {
                            if(mLocalNativeADEventListener != null) {
                                mLocalNativeADEventListener.onADStatusChanged(true, 8, 0);
                            }
                        }

                        @Override
                        public void onInstalled() {
                            if(mLocalNativeADEventListener != null){
                                mLocalNativeADEventListener.onADStatusChanged(true, 1, 0);
                            }
                        }

                        @Override
                        public void onDownloadFailed() {
                            if(mLocalNativeADEventListener != null){
                                mLocalNativeADEventListener.onADStatusChanged(true, 16, 0);
                            }
                        }
                    };
                    ksNativeAd.setDownloadListener(downloadListener);
                    break;
                case 2:
                    if(mLocalNativeADEventListener != null) {
                        mLocalNativeADEventListener.onADStatusChanged(false, 0, 0);
                    }
                    break;

            }

        }catch (Throwable throwable){

            // Any exception during binding is posted as "3012" and reported to the event listener.
            errStatistics("3012 catch",throwable.getMessage());
            if (mLocalNativeADEventListener != null) {
                mLocalNativeADEventListener.onADError("no data 3012" + throwable.getMessage());
            }
        }
    }

    private void setGDTBindView(){
        try {
            if (gdtAd == null || mNative_ad_container == null) {
                return;
            }
            // Only pattern type 2 gets a new MediaView, added to the host frame if one was given.
            if (gdtAd.getAdPatternType() == 2) {
                mediaView = new MediaView(mContext);
                mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (mMediaFrameLayout != null) {
                    mMediaFrameLayout.addView(mediaView);
                }
            }
            // The SDK receives a 0×0 layout anchored at the bottom of the container.
            FrameLayout.LayoutParams mVideoParams = new FrameLayout.LayoutParams(0, 0, Gravity.BOTTOM);
            // Version codes above 120 use the overload that also takes the custom clickable views.
            // Older SDKs receive only the regular list.
            if (SDKStatus.getSDKVersionCode() > 120) {
                gdtAd.bindAdToView( mContext, mNative_ad_container, mVideoParams, mClickableViews,mCustomClickableViews);
            } else {
                gdtAd.bindAdToView( mContext, mNative_ad_container, mVideoParams, mClickableViews);
            }
            gdtAd.setNativeAdEventListener(new NativeADEventListener() {

                @Override
                public void onADExposed() {
                    if(mLocalNativeADEventListener != null){
                        mLocalNativeADEventListener.onADExposed();
                        // Exposure and click tracks are sent only when an event listener is set.
                        sendTrack(adInfo.getExposureTracks());
                    }
                }

                @Override
                public void onADClicked() {
                    if(mLocalNativeADEventListener != null){
                        mLocalNativeADEventListener.onADClicked();
                        sendTrack(adInfo.getClickTracks());
                    }
                }

                @Override
                public void onADError(AdError error) {
                    if(mLocalNativeADEventListener != null){
                        mLocalNativeADEventListener.onADError(error.getErrorCode()+": "+error.getErrorMsg());
                    }
                }

                @Override
                public void onADStatusChanged() {
                    if(mLocalNativeADEventListener != null){
                        // The status triple is read from the ad each time the callback fires, not
                        // cached.
                        mLocalNativeADEventListener.onADStatusChanged(gdtAd.isAppAd(), gdtAd.getAppStatus(),gdtAd.getProgress());
                    }
                }
            });
            // Pushes the state once at bind time, so the host has an initial status before any
            // change event.
            if(mLocalNativeADEventListener != null){
                mLocalNativeADEventListener.onADStatusChanged(gdtAd.isAppAd(), gdtAd.getAppStatus(),gdtAd.getProgress());
            }

            VideoOption videoOption = getVideoOption();
            if (mediaView == null && gdtAd.getAdPatternType() == 2) {
                if(mLocalNativeADEventListener != null){
                    mLocalNativeADEventListener.onADError("ht:gdt_error: MediaView is null,you must set gdt's MediaView");
                }
                return;
            }
            if (videoOption == null) {
                if(mLocalNativeADEventListener != null){
                    mLocalNativeADEventListener.onADError("ht:gdt_error: videoOption is null");
                }
                return;
            }

            // Forwards every media event one to one to the video listener, if one is set.
            gdtAd.bindMediaView( mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    if(mAdUnifiedVideolistener != null){
                        mAdUnifiedVideolistener.onVideoInit();
                    }
                }

                @Override
                public void onVideoLoading() {
                    if(mAdUnifiedVideolistener != null){
                        mAdUnifiedVideolistener.onVideoLoading();
                    }
                }

                @Override
                public void onVideoReady() {
                    if(mAdUnifiedVideolistener != null) {
                        mAdUnifiedVideolistener.onVideoReady();
                    }
                }

                @Override
                public void onVideoLoaded(int i) {
                    if(mAdUnifiedVideolistener != null) {
                        mAdUnifiedVideolistener.onVideoLoaded(i);
                    }
                }

                @Override
                public void onVideoStart() {
                    if(mAdUnifiedVideolistener != null) {
                        mAdUnifiedVideolistener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    if(mAdUnifiedVideolistener != null) {
                        mAdUnifiedVideolistener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    if(mAdUnifiedVideolistener != null) {
                        mAdUnifiedVideolistener.onVideoResume();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    if(mAdUnifiedVideolistener != null) {
                        mAdUnifiedVideolistener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if(mAdUnifiedVideolistener != null) {
                        mAdUnifiedVideolistener.onVideoError("ErrorMsg:" + adError.getErrorMsg()+"  ErrorCode:" + adError.getErrorCode());
                    }
                }

                @Override
                public void onVideoStop() {
                    if(mAdUnifiedVideolistener != null) {
                        mAdUnifiedVideolistener.onVideoStop();
                    }
                }

                @Override
                public void onVideoClicked() {
                    if(mAdUnifiedVideolistener != null) {
                        mAdUnifiedVideolistener.onVideoClicked();
                    }
                }
            });
            // Playback is started right after the media view is bound.
            gdtAd.startVideo();
        }catch (Throwable th){
            // Any exception during binding is posted as "3011" and reported to the event listener.
            errStatistics("3011 catch", th.getMessage());
            if (mLocalNativeADEventListener != null) {
                mLocalNativeADEventListener.onADError("no data 3011" + th.getMessage());
            }
        }
    }

    private boolean isDownloadAd(NativeResponse bdAD){
        try {
            // True only when app version, publisher, privacy link and permission link are all
            // non-empty. A missing field or an exception gives false, which the handler maps to
            // AdType 1.
            return !TextUtils.isEmpty(bdAD.getAppVersion()) && !TextUtils.isEmpty(bdAD.getPublisher()) && !TextUtils.isEmpty(bdAD.getAppPrivacyLink()) && !TextUtils.isEmpty(bdAD.getAppPermissionLink());
        }catch (Throwable th){
            return false;
        }
    }

    public void setADMediaListener(ADUnifiedVideolistener adUnifiedVideolistener) {
        // Read when each video event fires, so setting it after bindView still receives later
        // events.
        mAdUnifiedVideolistener = adUnifiedVideolistener;
    }

    public void setLocalNativeADEventListener(NativeUnifiedADEventListener nativeADEventListener) {
        // Read when each event fires. Only the initial status pushes made during bindView are
        // missed if this is set after bindView.
        mLocalNativeADEventListener = nativeADEventListener;
    }

    private static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        // Autoplay is muted exactly when the static sound flag is off. The detail page is never
        // muted.
        builder.setAutoPlayMuted(!mSoundEnable);
        builder.setDetailPageMuted(false);
        builder.setNeedCoverImage(true);// 设置视频播放前是否显示封面图片
        builder.setNeedProgressBar(true);// 设置视频自动播放时，底部是否显示进度条
        builder.setEnableDetailPage(true);// 设置是否允许进入详情页
         builder.setEnableUserControl(false);// 设置是否允许用户控制播放进度条
        return builder.build();
    }

    private void errStatistics(String errCode, String errMsg){
        try {
            // Posts only when the configuration has a non-empty report URL and the id, code and
            // message are all present. A Throwable whose getMessage is null is therefore never
            // posted.
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getReportUrl())) {

                if (!TextUtils.isEmpty(mAdId) && errCode != null && errMsg != null) {
                    // The JSON carries adId, dspType, errorCode and errorMsg. It is passed through
                    // EncodeUtil, URL-encoded and sent as the data parameter of a single tracking
                    // request.
                    JSONObject mJson = new JSONObject();
                    mJson.put("adId", mAdId);
                    mJson.put("dspType",adInfo.getDspType());
                    mJson.put("errorCode", errCode);
                    mJson.put("errorMsg", errMsg);
                    String urldata = EncodeUtil.encode(mJson.toString());
                    String reportUrl = adInfo.getReportUrl() + "?data=" + URLEncoder.encode(urldata);
                    List<String> trackUrlList = new ArrayList<>();
                    trackUrlList.add(reportUrl);
                    sendTrack(trackUrlList);
                }
            }
        }catch (Throwable th){

        }
    }

    private String replaceUrlUaAndTime(String url){
        String trackUrl = url;
        // One timestamp serves both macros, so the end time is always later than the start time.
        long currentTime = System.currentTimeMillis();
        try {

            if (trackUrl.contains("__EVENT_TIME_START__")) {
                trackUrl = trackUrl.replace("__EVENT_TIME_START__", String.valueOf(currentTime));
            }
            Random random = new Random();
            // The offset ranges from 5 to 64 and is drawn again on each call. For example, at time
            // 1000 with an offset of 12, the start macro becomes 1000 and the end macro becomes
            // 1012.
            int t = random.nextInt(60) + 5;
            if (trackUrl.contains("__EVENT_TIME_END__")) {
                trackUrl = trackUrl.replace("__EVENT_TIME_END__", String.valueOf(currentTime + t));
            }

        }catch (Throwable e){

        }
        return trackUrl;
    }
    private void sendTrack(List<String> trackList){
        try {
            // Each URL is sent separately after its time macros are replaced. A null list, or an
            // exception on one URL, stops the loop, and the exception is swallowed, so the
            // remaining URLs are not sent.
            for (String url: trackList){
                String trackUrl = url;
                trackUrl = replaceUrlUaAndTime(trackUrl);
                TrackSender.request(trackUrl, null, 261, new TrackCallback() , null);
            }
        }catch (Throwable r){

        }
    }

    public void adResume(){
        // Only the GDT ad is resumed. The other sources ignore this call.
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    public void adDestroy(){
        // Destroys the GDT ad and drops the custom ad reference. The Kuaishou and Baidu objects
        // stay in their fields.
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (nativeCustomAd != null){
            nativeCustomAd = null;
        }
    }

    public void setVideoSoundEnable(boolean isEnable){
        // Updates the static flag, so the change applies to every instance.
        mSoundEnable = isEnable;
    }

    private class AdLoadRunnable implements Runnable {
        private AdInfo adInfo;
        private Context context;

        public AdLoadRunnable(Context context, AdInfo adInfo) {
            this.context = context;
            this.adInfo = adInfo;
        }

        @Override
        public final void run() {
            // The dsp type is matched exactly and case-sensitively. Only initGdt receives this
            // runnable's adInfo; reqKs, loadHTOrOppo and reqBd read the outer field.
            if (adInfo != null) {
                if (adInfo.getDspType().equals("gdt")) {
                    initGdt(adInfo);
                } else if (adInfo.getDspType().equals("ks")) {
                    reqKs();
                } else if (adInfo.getDspType().equals("ht") || adInfo.getDspType().equals("oppo")) {
                    loadHTOrOppo();
                } else if (adInfo.getDspType().equals("baidu")) {
                    reqBd();
                } else {
                    // Reached for a non-empty dsp type that matches none of the known sources.
                    if (mHNativeListener != null) {
                        mHNativeListener.onAdFail("no data 8008");
                    }
                }
            } else {
                if (mHNativeListener != null) {
                    mHNativeListener.onAdFail("no data 8009");
                }
            }

        }
    }

    private class AdPostRunnable implements Runnable {
        private AdInfo adInfo;
        private Context context;

        public AdPostRunnable(Context context, AdInfo adInfo) {
            this.context = context;
            this.adInfo = adInfo;
        }

        @Override
        public void run() {
            try {
                if (this.adInfo == null) {
                    if (mHNativeListener != null) {
                        mHNativeListener.onAdFail("no data 8006");
                    }
                }else{
                    // Moves the dispatch onto the main-looper handler, whatever thread AdExecutor
                    // uses to run this runnable.
                    mHandler.post(new AdLoadRunnable(this.context, this.adInfo));
                }
            } catch (Throwable th) {
                if (mHNativeListener != null) {
                    mHNativeListener.onAdFail("no data 8007");
                }
            }
        }
    }
}
