/*
 * Loads and shows one splash ad per instance, choosing among several ad networks by the DSP type
 * of the configured AdInfo. Construction waits for ad configuration, either at once, through a
 * config listener or through a 200 ms fallback. It then takes the first AdInfo stored under the id
 * plus "_splash" and hands it to AdExecutor. handle branches to the network's init and load
 * methods, which wrap the network's view in customViewGroup inside the caller's viewGroup and turn
 * every network callback into the same SplashADListener events and tracking requests. With
 * isOnlyFetch, the networks that support it record a loaded flag and showAd displays the ad later,
 * while destroy and the lifecycle methods release SDK objects.
 */
package com.obvenix.cbxlib.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obvenix.cbxlib.R;
import com.obvenix.cbxlib.ad.base.BaseAD;
import com.obvenix.cbxlib.ad.base.AdExecutor;
import com.obvenix.cbxlib.ad.model.AdInfo;
import com.obvenix.cbxlib.ad.net.TrackSender;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONObject;

/**
 * Relies on BaseAD for adRationMap, getConfigDown, the config listener, getAdInfo and
 * AdLoaderTask. One instance serves one splash request, and destroy releases it.
 */
public class SplashAD extends BaseAD{

    /**
     * Held weakly so this object does not keep the host Activity alive. destroy clears it, and
     * after that get() returns null.
     */
    private  WeakReference<Context> contextWeakReference;
    /**
     * The caller's event sink. Each use checks it for null, and several failure paths and destroy
     * set it to null so that no further events are delivered.
     */
    private  SplashADListener splashAdListener;
    /**
     * Host container supplied by the caller. customViewGroup is added to it as a full-size child.
     */
    private  ViewGroup viewGroup;
    /**
     * Wrapper that receives the network's ad view, or the Baidu inner layout or the KS fragment,
     * and is tagged with the current AdInfo through setAdInfo.
     */
    private  CustomViewGroup customViewGroup;
    /**
     * Placement key. The config entry is looked up as mAdId + "_splash", and the same value is
     * sent as adId in error reports; errStatistics skips reporting when it is empty.
     */
    private String mAdId;
    /**
     * Milliseconds. It is the HW timeout delay, the OPPO fetch timeout and the HT load argument,
     * and loadBaidu overwrites it with 4200 when it lies outside 3000 to 5000.
     */
    private long fetchDelay;

    /**
     * Posted by loadHW on mHandler. It is cancelled by a successful HW load, by onStop and by the
     * next loadHW call.
     */
    private static final int MSG_AD_TIMEOUT = 1001;

    protected AdWebView frontWebView;

    /**
     * Immediate-display variant: isOnlyFetch stays false, so a loaded ad is shown at once. The
     * fields declared further down, including hasInitAd and mHandler, are initialized before this
     * body runs, even though they appear later in the class.
     */
    public SplashAD(Context context, ViewGroup viewGroup, String mAdId, SplashADListener splashAdListener, long fetchDelay) {
        this.contextWeakReference = new WeakReference<Context>(context);
        this.viewGroup = viewGroup;
        this.splashAdListener = splashAdListener;
        this.mAdId = mAdId;
        this.fetchDelay = fetchDelay;
        // Created before any load starts so that every network path can attach its view to the
        // same wrapper.
        customViewGroup = new CustomViewGroup(context);

        // When the config is already available, loading starts inside the constructor. The
        // listener can then receive onNoAD before the constructor returns.
        if(getConfigDown){
            checkInitAd();
        }else{
            setConfigADListener(new ConfigADListener() {
                @Override
                public void onConfigLoaded() {
                    if(hasInitAd){
                        return;
                    }
                    hasInitAd = true;
                    checkInitAd();
                }
            });

            // This is a fallback if the config listener hasn't fired within 200 ms. hasInitAd is
            // set by that listener or by this fallback, whichever runs first. If the config is
            // still missing at that point, checkInitAd reports "no data 1001".
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!hasInitAd){
                        hasInitAd = true;
                        checkInitAd();
                    }
                }
            }, 200);
        }
    }

    private boolean hasPaused = false;
    private boolean hasInitAd = false;
    private boolean isOnlyFetch = false;//是否仅拉取广告数据，不立马展示

    /**
     * Same start-up sequence as the other constructor. With isOnlyFetch true, gdt, oppo, ks, ht
     * and baidu only load, and showAd displays the ad later.
     */
    public SplashAD(Context context, ViewGroup viewGroup, String mAdId, SplashADListener splashAdListener, boolean isOnlyFetch, long fetchDelay) {
        this.contextWeakReference = new WeakReference<Context>(context);
        this.viewGroup = viewGroup;
        this.splashAdListener = splashAdListener;
        this.mAdId = mAdId;
        this.isOnlyFetch = isOnlyFetch;
        this.fetchDelay = fetchDelay;
        customViewGroup = new CustomViewGroup(context);
        if(getConfigDown){
            checkInitAd();
        }else{
            setConfigADListener(new ConfigADListener() {
                @Override
                public void onConfigLoaded() {
                    if(hasInitAd){
                        return;
                    }
                    hasInitAd = true;
                    checkInitAd();
                }
            });

            // Same 200 ms fallback as in the other constructor, guarded by the same hasInitAd
            // flag.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!hasInitAd){
                        hasInitAd = true;
                        checkInitAd();
                    }
                }
            }, 200);
        }
    }

    /**
     * An empty or null adRationMap reports "no data 1001". Otherwise the first AdInfo under mAdId
     * + "_splash" becomes adInfo and goes to initAd. A missing entry, or any exception thrown on
     * the way, is caught and reported as "no data 1000".
     */
    private void checkInitAd(){
        if(adRationMap == null || adRationMap.size() <= 0){
            if(splashAdListener != null){
                splashAdListener.onNoAD("no data 1001");
            }
        }else{
            try{
                // adInfo set here is what loadHT, loadBaidu, loadHW, showAd, getECPM and
                // errStatistics read, whatever AdInfo handle later resolves.
                adInfo = adRationMap.get(mAdId + "_splash").getFirst();
                initAd(adInfo);
            }catch(Throwable throwable){
                if(splashAdListener != null){
                    splashAdListener.onNoAD("no data 1000");
                }
            }
        }
    }

    /**
     * Returns the configured ecpm only after isLoaded is set. Only the HW and GDT load callbacks
     * and the OPPO show callback set it, so for tt, ks, baidu and ht this returns 0.
     */
    public int getECPM(){
        if(isLoaded){
            return adInfo != null ? adInfo.getEcpm() : 0;
        }
        return 0;
    }

    private  AdInfo adInfo;
    private ClickAdTask clickAdTask;
    /**
     * A null AdInfo reports "no data 1002". Otherwise the method queues a BaseAD.AdLoaderTask on
     * AdExecutor, carrying this object, the context, the AdInfo's ad id, the "_splash" suffix and
     * the listener; handle does the network-specific work. A non-empty click ad id also prepares
     * clickAdTask, which only the OPPO, GDT, HT and KS click callbacks execute.
     */
    private  void initAd(AdInfo adInfo){
       if(adInfo == null){
           if(splashAdListener != null){
               splashAdListener.onNoAD("no data 1002");
           }
       }else{
           AdExecutor.getInstance().execute(new BaseAD.AdLoaderTask(this, contextWeakReference.get(), adInfo.getAdId(),"_splash",splashAdListener), 102);
           if(!TextUtils.isEmpty(adInfo.getClickAdId())){
               String adId = adInfo.getClickAdId();
               clickAdTask = new ClickAdTask(contextWeakReference.get(), adId,mAdId);
           }
       }
    }

    private  SplashView splashView;
    /**
     * Resolves the AdInfo for key s through getAdInfo and dispatches on its DSP type string. ht,
     * gdt, tt, oppo, hw, baidu and ks each go to their own path, any other type reports "no data
     * 1004", and a null result reports "no data 1003". The hw, baidu and ht loaders read the
     * adInfo field rather than infolist.
     */
    @Override
    protected void handle(String s) {
        AdInfo infolist = getAdInfo(adRationMap.get(s));
        if(infolist == null){
            if(splashAdListener != null){
                splashAdListener.onNoAD("no data 1003");
            }
        }else{
            if(infolist.getDspType().equals("ht")){
                loadHT();
            }else if(infolist.getDspType().equals("gdt")){
                initGdt(infolist);
            }else if(infolist.getDspType().equals("tt")){
                initTT(infolist);
            }else if(infolist.getDspType().equals("oppo")){
                // Once the static BaseAD.isOppoInit is true, later instances skip SDK init and go
                // straight to loading. The init classes are reached by reflection through
                // ClassNames, so a missing class only ends in the catch below as "oppo no init".
                if(!BaseAD.isOppoInit){
                    try{
                        Class adManagerClazz = Class.forName(ClassNames.OPPO_INIT_MANAGER);
                        final Class listenerClazz = Class.forName(ClassNames.OPPO_INIT_LISTENER);
                        // The dynamic proxy implements the init listener interface by matching
                        // onSuccess and onFailed by name. Every invocation, including any other
                        // method, returns null.
                        Object proxyObj = Proxy.newProxyInstance(listenerClazz.getClassLoader(), new Class[]{listenerClazz}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                if(method.getName().equals("onSuccess")){
                                    //初始化成功
                                    BaseAD.isOppoInit = true;
                                    // In fetch-only mode a successful init is reported as
                                    // onADLoaded without any ad request. The real request and
                                    // display happen when showAd calls loadOppo.
                                    if(isOnlyFetch){
                                        isOPPOonADLoaded = true;
                                        if(splashAdListener != null){
                                            splashAdListener.onADLoaded();
                                        }
                                    }else{
                                        loadOppo(infolist);
                                    }
                                }else if(method.getName().equals("onFailed")){
                                    //初始化失败
                                    if(splashAdListener != null){
                                        splashAdListener.onNoAD("oppo no init");
                                    }
                                }
                                return null;
                            }
                        });
                        // The manager's no-argument constructor is made accessible before it is
                        // used. Then init(Context, String, listener) is invoked with the app id
                        // and the proxy.
                        Constructor constructor = adManagerClazz.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        Object adManagerObj = constructor.newInstance();
                        Method initMethod = adManagerClazz.getDeclaredMethod("init", Context.class, String.class, listenerClazz);
                        initMethod.invoke(adManagerObj, contextWeakReference.get(), infolist.getAppId(), proxyObj);
                    }catch(Throwable throwable){
                        throwable.printStackTrace();
                        if(splashAdListener != null){
                            splashAdListener.onNoAD("oppo no init");
                        }
                    }
                }else{
                    // The SDK is already initialized, so the path is the same as the onSuccess
                    // branch of the proxy.
                    if(isOnlyFetch){
                        isOPPOonADLoaded = true;
                        if(splashAdListener != null){
                            splashAdListener.onADLoaded();
                        }
                    }else{
                        loadOppo(infolist);
                    }
                }
            }else if(infolist.getDspType().equals("hw")){
                loadHW();
            }else if(infolist.getDspType().equals("baidu")){
                loadBaidu();
            }else if(infolist.getDspType().equals("ks")){
                // KsAdSDK.init reports success as a boolean. An exception leaves initRet false, so
                // a thrown error and a false result both report "sdk init error".
                boolean initRet = false;
                try{
                    initRet = KsAdSDK.init(contextWeakReference.get(), new SdkConfig.Builder().appId(infolist.getAppId()).showNotification(true).build());
                }catch(Throwable throwable){}

                if(initRet){
                    loadKs(infolist);
                }else{
                    errStatistics("ks error","ks sdk init error");
                    if(splashAdListener != null){
                        splashAdListener.onNoAD("sdk init error");
                    }
                }
            }else{
                if(splashAdListener != null){
                    splashAdListener.onNoAD("no data 1004");
                }
            }
        }
    }

    /**
     * Initializes the TT SDK with the application context and the configured app id, then loads.
     * An empty context reference makes getApplicationContext throw, and that failure, like any
     * init failure, becomes "no data 1009" followed by the exception message.
     */
    private void initTT(final AdInfo info){
        try{
            TTAdSdk.init(contextWeakReference.get().getApplicationContext(),
                    new TTAdConfig.Builder()
                            .appId(info.getAppId())
                            .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                            .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                            .debug(false)
                            .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                            .supportMultiProcess(false)//是否支持多进程
                            .build());

            loadTT(info);
        }catch(Throwable throwable){
            if(splashAdListener != null){
                splashAdListener.onNoAD("no data 1009" + throwable.getMessage());
            }
        }
    }

    /**
     * Requests a TT splash and shows it as soon as it arrives. isOnlyFetch is not read here, and
     * showAd has no tt branch, so fetch-only mode still displays at once. Request tracks fire
     * before the request, loaded and show tracks fire on arrival, and exposure and click tracks
     * come from the interaction listener.
     */
    private void loadTT(final AdInfo info){
       try{
           TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(contextWeakReference.get());
           // The express view size requested is 1080 by 1920.
           AdSlot adSlot =  new AdSlot.Builder()
                   .setCodeId(info.getPosId())
                   .setExpressViewAcceptedSize(1080, 1920)
                   .build();

           // Sent before loadSplashAd, so a request is counted even if the load fails.
           showTrack(info.getRequestTracks());
           mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
               @Override
               public void onError(int code, String s) {
                   errStatistics("" + code, s);
                   if(splashAdListener != null){
                       splashAdListener.onNoAD(code + "&&" + s);
                   }
               }

               @Override
               public void onTimeout() {
                   if(splashAdListener != null){
                       splashAdListener.onNoAD("no data 1011 onTimeout");
                   }
               }

               @Override
               public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                   showTrack(info.getLoadedTracks());
                   showTrack(info.getShowTracks());

                   // A null ad object reports "no data 1012", and no interaction listener is set.
                   if(ttSplashAd == null){
                       if(splashAdListener != null){
                           splashAdListener.onNoAD("no data 1012");
                       }
                   }else{
                       try{
                           View view = ttSplashAd.getSplashView();
                           if(customViewGroup != null){
                               // Clears any earlier child so a repeated load does not stack views.
                               customViewGroup.removeAllViews();
                           }
                           // A null splash view reports "no data 1013". onADLoaded is sent only
                           // when a view exists, just before it is attached.
                           if(view != null){
                               if(splashAdListener != null){
                                   splashAdListener.onADLoaded();
                               }
                               customViewGroup.setAdInfo(info);
                               ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                               customViewGroup.addView(view, lp);
                               // If customViewGroup already has a parent, addView throws, and the
                               // catch below reports "no data 1014" with the message.
                               viewGroup.addView(customViewGroup, lp);
                           }else{
                               if(splashAdListener != null){
                                   splashAdListener.onNoAD("no data 1013");
                               }
                           }
                       }catch(Throwable throwable){
                           if(splashAdListener != null){
                               splashAdListener.onNoAD("no data 1014 " + throwable.getMessage());
                           }
                       }

                       // Registered after the attach attempt, even when the attach failed. Both
                       // skip and natural time-over map to onADDismissed.
                       ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                           @Override
                           public void onAdClicked(View view, int i) {
                               if(splashAdListener != null){
                                   splashAdListener.onADClick();
                               }
                               showTrack(info.getClickTracks());
                           }

                           @Override
                           public void onAdShow(View view, int i) {
                               if(splashAdListener != null){
                                   splashAdListener.onADPresent();
                               }
                               showTrack(info.getExposureTracks());
                           }

                           @Override
                           public void onAdSkip() {
                               if(splashAdListener != null){
                                   splashAdListener.onADDismissed();
                               }
                           }

                           @Override
                           public void onAdTimeOver() {
                               if(splashAdListener != null){
                                   splashAdListener.onADDismissed();
                               }
                           }
                       });
                   }
               }
           });
       }catch(Throwable t){
           errStatistics("1010 catch",t.toString());
           if(splashAdListener != null){
               splashAdListener.onNoAD("tt splash error " + t.getMessage());
           }
       }
    }

    /**
     * The KS ad kept between load and display. showKs reads it, at once or later from showAd.
     */
    private KsSplashScreenAd mSplashScreenAd;
    /**
     * posId is parsed as a long, so a non-numeric id throws NumberFormatException, which is
     * reported as "ks splash error". Request tracks are sent after the load call is issued, not
     * before as in loadTT.
     */
    private void loadKs(final AdInfo info){
        try{

            KsScene scene = new KsScene.Builder(Long.parseLong(info.getPosId())).build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

                @Override
                public void onError(int code, String msg) {
                    errStatistics("" + code, msg);
                    if(splashAdListener != null){
                        splashAdListener.onNoAD(code + "&&" + msg);
                    }
                }

                @Override
                public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd splashScreenAd) {
                    showTrack(info.getLoadedTracks());
                    try{
                        // Stored before the branch so that both fetch-only mode and immediate
                        // display use the same reference.
                        mSplashScreenAd = splashScreenAd;
                        if(isOnlyFetch){
                            isKSonADLoaded = true;
                            if(splashAdListener != null){
                                splashAdListener.onADLoaded();
                            }
                        }else{
                            try{
                                // If the context reference is empty, casting null succeeds and
                                // showKs reports "Please pass in FragmentActivity". A non-Activity
                                // context throws ClassCastException here, which is reported as
                                // "Display ad failure".
                                showKs(info, (Activity) contextWeakReference.get());
                            }catch(Exception e){
                                if(splashAdListener != null){
                                    splashAdListener.onNoAD("Display ad failure");
                                }
                            }
                        }
                    }catch(Throwable throwable){
                        errStatistics("1010 catch",throwable.toString());
                        if(splashAdListener != null){
                            splashAdListener.onNoAD("onSplashScreenAdLoad error:" + throwable);
                        }
                    }
                }
            });
            showTrack(info.getRequestTracks());
        }catch(Throwable t){
            errStatistics("1010 catch",t.toString());
            if(splashAdListener != null){
                splashAdListener.onNoAD("ks splash error");
            }
        }
    }

    /**
     * Baidu splash object. In fetch-only mode showAd calls its show().
     */
    private SplashAd splashBDAd;
    /**
     * Sets the Baidu app sid from adInfo and builds a listener that forwards Baidu events to
     * splashAdListener. It then creates the SplashAd inside customViewGroup and attaches the
     * wrapper to the host. Any exception reports "no data 1201".
     */
    private void loadBaidu(){
        try{
            AdView.setAppSid(contextWeakReference.get(), adInfo.getAppId());
            RequestParameters requestParameters = new RequestParameters.Builder().build();

            SplashLpCloseListener listener = new SplashLpCloseListener(){
                // Loaded and show tracks both fire on load. isBDonADLoaded lets showAd display a
                // fetched ad.
                public void onADLoaded() {
                    //广告加载完毕，获取广告相关信息
                    isBDonADLoaded = true;
                    if(splashAdListener != null){
                        splashAdListener.onADLoaded();
                    }
                    showTrack(adInfo.getLoadedTracks());
                    showTrack(adInfo.getShowTracks());
                }

                // Baidu has one display event, so present and exposure are both reported from it.
                public void onAdPresent() {
                    //广告展示
                    if(splashAdListener != null){
                        splashAdListener.onADPresent();
                        splashAdListener.onADExposure();
                    }
                    showTrack(adInfo.getExposureTracks());
                }

                public void onAdDismissed() {
                    //广告消失
                    if(splashAdListener != null){
                        splashAdListener.onADDismissed();
                    }
                }

                public void onAdFailed(String s) {
                    //广告加载失败
                    if(splashAdListener != null){
                        splashAdListener.onNoAD(s);
                    }
                }

                public void onAdClick() {
                    //广告点击回调
                    if(splashAdListener != null){
                        splashAdListener.onADClick();
                    }
                    showTrack(adInfo.getClickTracks());
                }

                public void onLpClosed() {
                    //落地页关闭回调
                }
            };


            // Full-size inner layout added to customViewGroup before the SplashAd is created.
            RelativeLayout bdSplashLayout = new RelativeLayout(contextWeakReference.get());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bdSplashLayout.setLayoutParams(lp);
            customViewGroup.setAdInfo(adInfo);
            customViewGroup.addView(bdSplashLayout, lp);
            // A value outside 3000 to 5000 ms becomes 4200: 2000 becomes 4200, while 3500 is kept.
            // The field itself is changed.
            if(fetchDelay < 3000 || fetchDelay > 5000){
                fetchDelay = 4200;
            }
            // Fetch-only mode passes the timeout and calls load() explicitly. The other
            // constructor gets no timeout, and no load() call is made here.
            if(isOnlyFetch){
                splashBDAd = new SplashAd(contextWeakReference.get(), customViewGroup, listener, adInfo.getPosId(), true, requestParameters, (int)fetchDelay, false, false);
                splashBDAd.load();
            }else{
                splashBDAd = new SplashAd(contextWeakReference.get(), customViewGroup, listener, adInfo.getPosId(), true, requestParameters);
            }
            // The wrapper joins the host only after the SplashAd has been created on it.
            viewGroup.addView(customViewGroup, lp);
            showTrack(adInfo.getRequestTracks());
        }catch(Throwable t){
            errStatistics("1201 catch",t.toString());
            if(splashAdListener != null){
                splashAdListener.onNoAD("no data 1201");
            }
        }
    }

    /**
     * Set by the HW and GDT load callbacks and by the OPPO show callback. getECPM reads it.
     */
    private boolean isLoaded = false;
    /**
     * A failed HW init only goes to statistics, and the load is still attempted. Display events
     * come from the display listener, while load, failure and dismiss come from the load listener.
     * isOnlyFetch is not read, and showAd has no hw branch.
     */
    private void loadHW(){

        try{
            HwAds.init(contextWeakReference.get());
        }catch(Throwable throwable){
            errStatistics("1101 catch",throwable.toString());
        }

        try{

            AdParam adParam = new AdParam.Builder().build();
            splashView = new SplashView(contextWeakReference.get());
            splashView.setAdDisplayListener(new SplashAdDisplayListener() {
                // Exposure is reported before present here, the reverse of the order in the Baidu
                // and KS paths.
                @Override
                public void onAdShowed() {
                    if(splashAdListener != null){
                        splashAdListener.onADExposure();
                        splashAdListener.onADPresent();
                    }
                    showTrack(adInfo.getExposureTracks());
                }

                @Override
                public void onAdClick() {
                    if(splashAdListener != null){
                        splashAdListener.onADClick();
                    }
                    showTrack(adInfo.getClickTracks());
                }
            });
            splashView.setAudioFocusType(1);
            splashView.load(adInfo.getPosId(), 1, adParam, new SplashView.SplashAdLoadListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // The failure code is reported both to statistics and to the listener as a
                    // bare number string.
                    errStatistics("huawei adFailed","" + i);
                    if(splashAdListener != null){
                        splashAdListener.onNoAD(i + "");
                    }
                }

                @Override
                public void onAdLoaded() {
                    // Cancels the pending timeout so that a successful load is not followed by
                    // "time out".
                    isLoaded = true;
                    mHandler.removeMessages(MSG_AD_TIMEOUT);
                    if(splashAdListener != null){
                        splashAdListener.onADLoaded();
                    }
                    showTrack(adInfo.getLoadedTracks());
                    showTrack(adInfo.getShowTracks());
                }

                @Override
                public void onAdDismissed() {
                    if(splashAdListener != null){
                        splashAdListener.onADDismissed();
                    }
                }
            });

            showTrack(adInfo.getRequestTracks());
            // The HW timeout fires "time out" fetchDelay ms from now. onStop, another loadHW call
            // or a successful load removes it.
            if(mHandler != null){
                mHandler.removeMessages(MSG_AD_TIMEOUT);
                mHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, fetchDelay);
            }
            // Attached after load() and the timeout are set up. A throw anywhere in this block
            // reports "huawei_error 1102" with the exception text.
            customViewGroup.setAdInfo(adInfo);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            customViewGroup.addView(splashView, lp);
            viewGroup.addView(customViewGroup, lp);
        }catch(Throwable throwable){
            if(splashAdListener != null){
                splashAdListener.onNoAD("huawei_error 1102" + throwable.toString());
            }
            errStatistics("1102 catch",throwable.toString());
        }
    }

    /**
     * Constructing the OPPO SplashAd issues the request. The stored context must be an Activity,
     * or the cast throws and "no data 1005" is reported. fetchDelay is passed as the fetch
     * timeout, without the clamp that loadBaidu applies.
     */
    private  void loadOppo(final AdInfo info){
        try{
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(fetchDelay)
                    .setShowPreLoadPage(false)
                    .build();

            ISplashAdListener iSplashAdListener = new ISplashAdListener() {
                @Override
                public void onAdShow() {
                    // onADLoaded is sent here only outside fetch-only mode, because fetch-only
                    // mode already sent it from handle after SDK init. Loaded, show and exposure
                    // tracks all fire at this single point.
                    isLoaded = true;
                    if(splashAdListener != null){
                        if(isOnlyFetch){
                            splashAdListener.onADPresent();
                            splashAdListener.onADExposure();
                        }else{
                            splashAdListener.onADLoaded();
                            splashAdListener.onADPresent();
                            splashAdListener.onADExposure();
                        }
                    }
                    showTrack(info.getLoadedTracks());
                    showTrack(info.getShowTracks());
                    showTrack(info.getExposureTracks());
                }

                @Override
                public void onAdFailed(String s) {
                    errStatistics("oppo adFailed",s);
                    if(splashAdListener != null){
                        splashAdListener.onNoAD(s);
                    }
                }

                @Override
                public void onAdClick() {
                    if(splashAdListener != null){
                        splashAdListener.onADClick();
                    }
                    showTrack(info.getClickTracks());
                    // The optional click task runs after the click tracks are sent.
                    if(clickAdTask != null){
                        clickAdTask.execute();
                    }
                }

                @Override
                public void onAdDismissed() {
                    if(splashAdListener != null){
                        splashAdListener.onADDismissed();
                    }
                }

            };

            new com.oppo.mobad.api.ad.SplashAd((Activity)contextWeakReference.get(), info.getPosId(), iSplashAdListener, splashAdParams);
            showTrack(info.getRequestTracks());
        }catch(Throwable throwable){
            errStatistics("1008 catch",throwable.toString());
            if(splashAdListener != null){
                splashAdListener.onNoAD("no data 1005");
            }
        }
    }

    /**
     * Per-network loaded flags set in the load callbacks. showAd checks them before display.
     */
    private boolean isHTonADLoaded = false;
    private boolean isKSonADLoaded = false;
    private boolean isOPPOonADLoaded = false;
    private boolean isGDTonADLoaded = false;
    /**
     * GDT splash object built by reflection in loadGdt. In fetch-only mode showAd calls its
     * showAd.
     */
    private com.qq.e.ads.splash.SplashAD splashClazz;
    /**
     * Attaches customViewGroup first, then builds the GDT splash with the constructor that matches
     * the SDK version. It either only fetches or fetches and shows into customViewGroup. Any
     * exception, including a missing constructor, reports "request data error".
     */
    private void loadGdt(final AdInfo info){

        try{
            customViewGroup.setAdInfo(info);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewGroup.addView(customViewGroup, lp);

            com.qq.e.ads.splash.SplashADListener splashADListener = new com.qq.e.ads.splash.SplashADListener() {
                public void onNoAD(AdError adError) {
                    errStatistics("" + adError.getErrorCode(), adError.getErrorMsg());

                    // A non-empty backup ad switches to HT. MSG_HANDLE_GDT_FAIL makes mHandler
                    // call loadHT, which reuses the attached customViewGroup, and the GDT error
                    // then goes only to statistics.
                    if (!TextUtils.isEmpty(info.getBackupAd())) {
                        mHandler.sendEmptyMessage(MSG_HANDLE_GDT_FAIL);
                    } else {
                        int ecode = adError.getErrorCode();
                        String emsg = adError.getErrorMsg();
                        if(splashAdListener != null){
                            splashAdListener.onNoAD(ecode + "&&" + emsg);
                        }
                    }
                }

                @Override
                public void onADPresent() {
                    if(splashAdListener != null){
                        splashAdListener.onADPresent();
                    }

                    // This path sends show tracks on present. Loaded tracks go in onADLoaded and
                    // exposure tracks in onADExposure.
                    showTrack(info.getShowTracks());

                }

                @Override
                public void onADClicked() {
                    if(splashAdListener != null){
                        splashAdListener.onADClick();
                    }
                    showTrack(info.getClickTracks());
                    if(clickAdTask != null){
                        clickAdTask.execute();
                    }
                }

                @Override
                public void onADTick(long l) {
                }

                @Override
                public void onADExposure() {
                    if(splashAdListener != null){
                        splashAdListener.onADExposure();
                    }
                    showTrack(info.getExposureTracks());
                }

                @Override
                public void onADDismissed() {
                    if(splashAdListener != null){
                        splashAdListener.onADDismissed();
                    }

                    // Dismissal also releases TrackSender. This is the only place in the class
                    // that does so.
                    TrackSender.release();
                }

                @Override
                public void onADLoaded(long l) {
                    // Sets both isLoaded, for getECPM, and the GDT flag, for showAd.
                    isLoaded = true;
                    isGDTonADLoaded = true;
                    if(splashAdListener != null){
                        splashAdListener.onADLoaded();
                    }
                    showTrack(info.getLoadedTracks());
                }
            };

            // A version code above 110 whose version string parses to at least 4.27, for example
            // "4.3" read as 4.3, uses the Context constructor. Above 110 but below 4.27 uses the
            // Activity constructor, and 110 or less uses the older constructor that also takes the
            // app id. A version string that is not a plain decimal makes parseDouble throw into
            // the catch.
            if(SDKStatus.getSDKVersionCode() > 110){
                if(Double.parseDouble(SDKStatus.getSDKVersion()) >= 4.27){
                    Class[] argsClass = {Context.class, View.class, String.class, com.qq.e.ads.splash.SplashADListener.class, int.class};
                    Constructor constructor = Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(argsClass);
                    splashClazz = (com.qq.e.ads.splash.SplashAD)constructor.newInstance(contextWeakReference.get(), null, info.getPosId(), splashADListener, 0);
                }else{
                    Class[] argsClass = {Activity.class, View.class, String.class, com.qq.e.ads.splash.SplashADListener.class, int.class};
                    Constructor constructor = Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(argsClass);
                    splashClazz = (com.qq.e.ads.splash.SplashAD)constructor.newInstance((Activity)contextWeakReference.get(), null, info.getPosId(), splashADListener, 0);
                }
            }else{
                Class[] argsClass = {Activity.class, View.class, String.class, String.class, com.qq.e.ads.splash.SplashADListener.class, int.class};
                Constructor constructor = Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(argsClass);
                splashClazz = (com.qq.e.ads.splash.SplashAD)constructor.newInstance((Activity)contextWeakReference.get(), null, info.getAppId(), info.getPosId(), splashADListener, 0);
            }


            // Views are cleared before the request so the GDT ad fills an empty container. Request
            // tracks follow the fetch call.
            if(customViewGroup != null){
                customViewGroup.removeAllViews();
                if (isOnlyFetch) {
                    splashClazz.fetchAdOnly();
                } else {
                    splashClazz.fetchAndShowIn(customViewGroup);
                }

                showTrack(info.getRequestTracks());
            }
        }catch(Throwable throwable){
            errStatistics("1007 catch",throwable.toString());
            if(splashAdListener != null){
                splashAdListener.onNoAD("request data error");
            }
        }
    }

    /**
     * GDTADManager is initialized only when the SDK version code is above 110. An init failure is
     * only logged, and loading proceeds either way.
     */
    private void initGdt(AdInfo info){
        try{
            if(SDKStatus.getSDKVersionCode() > 110){
                GDTADManager.getInstance().initWith(contextWeakReference.get().getApplicationContext(), info.getAppId());
            }
        }catch(Throwable throwable){
            errStatistics("1006 catch",throwable.toString());
        }
        loadGdt(info);
    }

    /**
     * HT splash object. In fetch-only mode showAd calls its show() once isHTonADLoaded is set.
     */
    private HTSplashAd splashCbxAD;
    /**
     * Runs for "ht" configs and as GDT's backup, and in both cases it reads the adInfo field.
     * Tracks fire only when adInfo's DSP type is "ht", so a backup load after a GDT failure sends
     * no HT tracks, while listener events and the click task still run.
     */
    private void loadHT(){
        try{
            customViewGroup.setAdInfo(adInfo);
            ViewGroup.LayoutParams cbxlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // customViewGroup is attached first, unless loadGdt already attached it, and then
            // emptied, so the HT ad starts in an empty container.
            if(customViewGroup.getParent() == null){
                viewGroup.addView(customViewGroup, cbxlp);
            }
            if(customViewGroup != null){
                customViewGroup.removeAllViews();
            }

            HTADListener cbxADListener = new HTADListener() {

                @Override
                public void onAdLoaded() {
                    isHTonADLoaded = true;
                    if(splashAdListener != null){
                        splashAdListener.onADLoaded();
                    }
                    if(adInfo.getDspType().equals("ht")){
                        showTrack(adInfo.getLoadedTracks());
                    }
                }

                @Override
                public void onAdPresent() {
                    if(splashAdListener != null){
                        splashAdListener.onADPresent();
                    }

                    if(adInfo.getDspType().equals("ht")){
                        showTrack(adInfo.getShowTracks());
                    }
                }

                @Override
                public void onAdExposure() {
                    if(splashAdListener != null){
                        splashAdListener.onADExposure();
                    }
                    if(adInfo.getDspType().equals("ht")){
                        showTrack(adInfo.getExposureTracks());
                    }
                }

                @Override
                public void onAdClick() {
                    if(splashAdListener != null){
                        splashAdListener.onADClick();
                    }
                    if(adInfo.getDspType().equals("ht")){
                        showTrack(adInfo.getClickTracks());
                    }
                    if(clickAdTask != null){
                        clickAdTask.execute();
                    }
                }

                @Override
                public void onAdDismissed() {
                    if(splashAdListener != null){
                        splashAdListener.onADDismissed();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    if(splashAdListener != null){
                        splashAdListener.onNoAD(s);
                    }
                }
            };

            // HTSplashAd receives the container, fetchDelay and isOnlyFetch, and it performs the
            // load itself.
            splashCbxAD = new HTSplashAd(contextWeakReference.get(), customViewGroup, adInfo.getPosId(), cbxADListener, fetchDelay,isOnlyFetch);
            if(adInfo.getDspType().equals("ht")){
                showTrack(adInfo.getRequestTracks());
            }
        }catch(Throwable throwable){
            errStatistics("1015 catch",throwable.toString());
            if(splashAdListener != null){
                splashAdListener.onNoAD("ad error:" + throwable.toString());
            }
        }
    }

    /**
     * Displays the stored KS ad as a Fragment inside customViewGroup. A non-FragmentActivity or a
     * null stored ad reports onNoAD with a message naming the cause. Any exception during display
     * reports "show ad exception:" with the throwable.
     */
    private void showKs(final AdInfo adInfo, Activity activity){
        if(activity instanceof FragmentActivity){
            if(mSplashScreenAd != null){
                try{
                    KsSplashScreenAd.SplashScreenAdInteractionListener splashScreenAdInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            //开屏广告点击事件
                            if(splashAdListener != null){
                                splashAdListener.onADClick();
                            }
                            showTrack(adInfo.getClickTracks());
                            if(clickAdTask != null){
                                clickAdTask.execute();
                            }
                        }

                        @Override
                        public void onAdShowError(int code, String extra) {
                            //开屏广告展示失败
                            errStatistics(""+ code, extra);
                            if(splashAdListener != null){
                                splashAdListener.onNoAD(code + "&&" + extra);
                            }
                        }

                        @Override
                        public void onAdShowEnd() {
                            //开屏广告结束
                            if(splashAdListener != null){
                                splashAdListener.onADDismissed();
                            }
                        }

                        @Override
                        public void onAdShowStart() {
                            //开屏广告开始
                            if(splashAdListener != null){
                                splashAdListener.onADPresent();
                                splashAdListener.onADExposure();
                            }

                            showTrack(adInfo.getExposureTracks());
                        }

                        @Override
                        public void onSkippedAd() {
                            //开屏广告跳过
                            if(splashAdListener != null){
                                splashAdListener.onADDismissed();
                            }
                        }
                    };

                    // The fragment carries the interaction listener, which maps show start to
                    // present and exposure, and both show end and skip to dismissal.
                    Fragment fragment = mSplashScreenAd.getFragment(splashScreenAdInteractionListener);

                    if(customViewGroup != null){
                        customViewGroup.removeAllViews();
                    }
                    if(fragment != null){
                        // Show tracks fire as soon as a fragment is available. Exposure tracks
                        // wait for onAdShowStart.
                        showTrack(adInfo.getShowTracks());
                        customViewGroup.setAdInfo(adInfo);
                        // customViewGroup gets a fixed resource id and is attached to viewGroup
                        // before the transaction, because replace() needs a container with that id
                        // in the activity's view hierarchy. commitAllowingStateLoss lets the
                        // commit proceed even after the activity has saved its state.
                        customViewGroup.setId(R.id.cbx_splash_layout);
                        ViewGroup.LayoutParams kslp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        viewGroup.addView(customViewGroup, kslp);
                        ((FragmentActivity)activity).getSupportFragmentManager().beginTransaction().replace(customViewGroup.getId(), fragment).commitAllowingStateLoss();
                    }else{
                        errStatistics("ks fragment error","ks fragment error");
                        if(splashAdListener != null){
                            splashAdListener.onNoAD("no data 1006");
                        }
                    }
                }catch(Throwable throwable){
                    if(splashAdListener != null){
                        splashAdListener.onNoAD("show ad exception:" + throwable);
                    }
                }
            }else{
                if(splashAdListener != null){
                    splashAdListener.onNoAD("SplashScreenAd is null");
                }
            }
        }else{
            errStatistics("ks context error","传入context不是FragmentActivity");
            if(splashAdListener != null){
                splashAdListener.onNoAD("Please pass in FragmentActivity");
            }
        }
    }

    /**
     * Set by the Baidu onADLoaded callback. showAd checks it.
     */
    private boolean isBDonADLoaded = false;
    /**
     * Displays an ad fetched in fetch-only mode, and returns at once when isOnlyFetch is false. tt
     * and hw have no branch, so nothing happens for them. adInfo is read without a null check, so
     * checkInitAd must already have chosen an entry. An ad that has not loaded gives "AD is not
     * loaded" and drops the listener, while a display exception keeps it.
     */
    public void showAd(Activity activity){
        if(!isOnlyFetch){
            return;
        }

        if(adInfo.getDspType().equals("gdt")){
            if(isGDTonADLoaded){
                try{
                    splashClazz.showAd(customViewGroup);
                }catch(Exception e){
                    if(splashAdListener != null){
                        splashAdListener.onNoAD("Display ad failure");
                    }
                }
            }else{
                if(splashAdListener != null){
                    splashAdListener.onNoAD("AD is not loaded");
                    splashAdListener = null;
                }
            }
        }else if(adInfo.getDspType().equals("oppo")){
            if(isOPPOonADLoaded){
                // For OPPO, display is the request itself. loadOppo builds the SDK splash from the
                // stored context, not from the activity argument.
                loadOppo(adInfo);
            }else{
                if(splashAdListener != null){
                    splashAdListener.onNoAD("AD is not loaded");
                    splashAdListener = null;
                }
            }
        }else if(adInfo.getDspType().equals("ks")){
            if(isKSonADLoaded){
                try{
                    // Only the KS path uses the activity argument, which must be a
                    // FragmentActivity.
                    showKs(adInfo, activity);
                }catch(Exception e){
                    if(splashAdListener != null){
                        splashAdListener.onNoAD("Display ad failure");
                    }
                }
            }else{
                if(splashAdListener != null){
                    splashAdListener.onNoAD("AD is not loaded");
                    splashAdListener = null;
                }
            }
        }else if(adInfo.getDspType().equals("ht")){
            if(isHTonADLoaded){
                try{
                    splashCbxAD.show();
                }catch(Exception e){
                    if(splashAdListener != null){
                        splashAdListener.onNoAD("Display ad failure");
                    }
                }
            }else{
                if(splashAdListener != null){
                    splashAdListener.onNoAD("AD is not loaded");
                    splashAdListener = null;
                }
            }
        }else if(adInfo.getDspType().equals("baidu")){
            if(isBDonADLoaded){
                try{
                    splashBDAd.show();
                }catch(Exception e){
                    if(splashAdListener != null){
                        splashAdListener.onNoAD("Display ad failure");
                    }
                }
            }else{
                if(splashAdListener != null){
                    splashAdListener.onNoAD("AD is not loaded");
                    splashAdListener = null;
                }
            }
        }
    }

    /**
     * Sends an error report only when adInfo has an error URL, mAdId is non-empty and both strings
     * are non-null. Otherwise it returns silently, so errors before checkInitAd sets adInfo are
     * not reported. The JSON of adId, dspType, errorCode and errorMsg passes through
     * EncodeUtil.encode and URL encoding, is appended as the data query parameter and is sent as a
     * one-element track list. Failures are swallowed.
     */
    private void errStatistics(String errCode, String errMsg){
        if(adInfo == null
                || TextUtils.isEmpty(adInfo.getErrorUrl())
                || TextUtils.isEmpty(mAdId)
                || errCode == null
                || errMsg == null){
            return;
        }

        try{
            JSONObject jo = new JSONObject();
            jo.put("adId", mAdId);
            jo.put("dspType", adInfo.getDspType());
            jo.put("errorCode", errCode);
            jo.put("errorMsg", errMsg);
            String s = URLEncoder.encode(EncodeUtil.encode(jo.toString()));
            ArrayList<String> al = new ArrayList<>();
            al.add(adInfo.getErrorUrl() + "?data=" + s);
            showTrack(al);
        }catch(Throwable throwable){

        }
    }

    /**
     * Sends each tracking URL through TrackSender after the time macros are filled in. A null
     * list, or any exception, is caught and printed, so tracking never stops the ad flow; an
     * exception part way through skips the rest of the list.
     */
    private void showTrack(final ArrayList<String> arrayList){
        try{
            Iterator<String> iterator = arrayList.iterator();
            while(iterator.hasNext()){
                String url = iterator.next();
                TrackSender.request(replaceUrlUaAndTime(url), null, 261, new TrackCallback(), null);
            }
        }catch(Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Fills __EVENT_TIME_START__ with the current time in milliseconds and __EVENT_TIME_END__ with
     * that time plus a random 5 to 64 ms, since nextInt(60) gives 0 to 59. For example, a current
     * time of 1000 gives a start of 1000 and an end between 1005 and 1064. Both macros use the
     * same timestamp, and a null url is returned as null.
     */
    private String replaceUrlUaAndTime(String url){
        long currentTimeMillis = System.currentTimeMillis();
        try{
            if(url.contains("__EVENT_TIME_START__")){
                url = url.replace("__EVENT_TIME_START__", String.valueOf(currentTimeMillis));
            }

            int nextInt = new Random().nextInt(60) + 5;
            if(url.contains("__EVENT_TIME_END__")){
                url = url.replace("__EVENT_TIME_END__", String.valueOf(currentTimeMillis + nextInt));
            }
        }catch(Throwable throwable){}
        return url;
    }

    /**
     * Drops the listener so later callbacks and handler messages have no one to report to, and
     * clears the context reference. It destroys the HW, Baidu and HT ad objects and drops the GDT
     * and KS references, then unregisters the config listener so a late config no longer starts a
     * load. All steps share one catch, so a failure silently skips the rest.
     */
    public void destroy(){
        try{
            // Only MSG_HANDLE_AD_ERROR is removed here. A pending MSG_AD_TIMEOUT stays, but it
            // finds the listener null.
            mHandler.removeMessages(MSG_HANDLE_AD_ERROR);
            if(splashAdListener != null){
                splashAdListener = null;
            }
            contextWeakReference.clear();
            if(splashClazz != null){
                splashClazz = null;
            }
            if(mSplashScreenAd != null){
                mSplashScreenAd = null;
            }
            if(splashView != null){
                splashView.destroyView(); //销毁华为广告
            }
            if(splashBDAd != null){
                splashBDAd.destroy();
                splashBDAd = null;
            }
            if(splashCbxAD != null){
                splashCbxAD.destroy();
                splashCbxAD = null;
            }
            if(getConfigADListener() != null){
                setConfigADListener(null);
            }
        }catch(Throwable throwable){

        }
    }

    /**
     * Cancels the HW timeout so that leaving the screen does not produce "time out", and records
     * the pause in hasPaused.
     */
    public void onStop(){
        mHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;
    }

    /**
     * Returning to the screen is reported as onADDismissed, so the caller can move past the
     * splash. The listener is kept.
     */
    public void onRestart(){
        hasPaused = false;
        if(splashAdListener != null){
            splashAdListener.onADDismissed();
        }
    }

    /**
     * Only the HW view gets pause and resume forwarded; the other networks receive nothing from
     * these calls.
     */
    public void onPause(){
        if(splashView != null){
            splashView.pauseView(); //暂停华为广告
        }
    }

    public void onResume(){
        if(splashView != null){
            splashView.resumeView(); //恢复华为广告
        }
    }

    /**
     * What values mHandler dispatches on, alongside MSG_AD_TIMEOUT declared above.
     */
    private static final int TRY_LOAD_GDT_REQUEST_SDK = 274;
    private static final int MSG_HANDLE_GDT_FAIL = 275;
    private static final int MSG_HANDLE_ADVIEW_DISMISS = 1;
    private static final int MSG_HANDLE_AD_ERROR = 256;
    /**
     * Runs on the main looper, so posting MSG_HANDLE_GDT_FAIL runs loadHT and its view changes on
     * the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) { //这块是处理SDK回调相关逻辑
            super.handleMessage(msg);
            switch(msg.what){
                // Reports dismissal and drops the listener, so later events for this instance are
                // ignored.
                case MSG_HANDLE_ADVIEW_DISMISS: // 通知消失
                    if(splashAdListener != null){
                        splashAdListener.onADDismissed();
                        splashAdListener = null;
                    }
                    break;
                // Reports a timeout that includes the current fetchDelay, for example "请求超时 >=
                // 4200", and drops the listener.
                case MSG_HANDLE_AD_ERROR:
                    if(splashAdListener != null){
                        splashAdListener.onNoAD("请求超时 >= " + fetchDelay);
                        splashAdListener = null;
                    }
                    break;
                // Unlike the other failure cases, this one keeps the listener, so a HW load that
                // completes after the timeout can still report onADLoaded.
                case MSG_AD_TIMEOUT:
                    if(splashAdListener != null){
                        splashAdListener.onNoAD("time out");
                    }
                    break;
                // Reports a generic load failure and drops the listener.
                case TRY_LOAD_GDT_REQUEST_SDK:
                    if(splashAdListener != null){
                        splashAdListener.onNoAD("Failed to load splash ad");
                        splashAdListener = null;
                    }
                    break;
                case MSG_HANDLE_GDT_FAIL:
                    loadHT();//加载gdt失败
                    break;
                default:
                    break;
            }
        }
    };

}
