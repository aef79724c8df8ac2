/*
 * Holds process-wide mediation state: one Cache per ad format, registries of loaders and slots,
 * and the strategy, code-mapping and result-filter helpers that the getters hand out. init builds
 * the single instance once, and each construction starts SdkInitializer, in debug mode when
 * SdkContext asks for it. The load methods stamp an orientation on the request and delegate to the
 * matching cache. getAdapter turns a registered slot into a presenter for SplashLoader's
 * waterfall.
 */
package com.dallara.shadow.mediation.engine;

import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.AdLoader;
import com.dallara.shadow.mediation.MediationConfig;
import com.dallara.shadow.mediation.config.AdRegistry;
import com.dallara.shadow.mediation.config.DefaultAdRegistry;
import com.dallara.shadow.mediation.config.SdkInitializer;
import com.dallara.shadow.mediation.listener.AdBase;
import com.dallara.shadow.mediation.listener.AdCallback;
import com.dallara.shadow.mediation.listener.AdCodeResolver;
import com.dallara.shadow.mediation.listener.AdPresenter;
import com.dallara.shadow.mediation.listener.AdSlot2;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.listener.Loader;
import com.dallara.shadow.mediation.model.AdProvider;
import com.dallara.shadow.mediation.model.AdRequest;
import com.dallara.shadow.mediation.model.AdSlotMap;
import com.dallara.shadow.mediation.model.Cache;
import com.dallara.shadow.mediation.model.InterstitialAd;
import com.dallara.shadow.mediation.model.LoaderRegistry;
import com.dallara.shadow.mediation.model.NativeAd;
import com.dallara.shadow.mediation.model.RewardAd;
import com.dallara.shadow.mediation.strategy.DefaultResultFilter;
import com.dallara.shadow.mediation.strategy.PlatformCodeMapper;
import com.dallara.shadow.mediation.strategy.ResultFilter;
import com.dallara.shadow.mediation.strategy.StrategyHelper;
import com.dallara.shadow.mediation.strategy.StrategyProvider;

/**
 * 广告聚合管理：持有各类广告缓存、加载器与槽位注册表
 */
public class MediationManager {
    /**
     * Static state shared by the whole process. instance stays null until init has run, so
     * getInstance returns null before that.
     */
    public static boolean initialized = false;
    public static MediationManager instance = null;


    /**
     * 插屏队列缓存
     */
    public final Cache<InterstitialAd> fullScreenCache;
    /**
     * Banner队列缓存
     */
    public final Cache<NativeAd> bannerCache;
    /**
     * 信息流队列缓存
     */
    public final Cache<Object> nativeCache;
    /**
     * 激励队列缓存
     */
    public final Cache<RewardAd> rewardCache;
    /**
     * 开屏队列缓存
     */
    public final Cache<AdProvider> splashCache;


    public final DefaultAdRegistry adRegistry;
    public final LoaderRegistry loaderRegistry;
    public final AdSlotMap listenerRegistry;
    public final AdCallback sdkConfig;
    public final StrategyHelper strategyHelper;
    public final PlatformCodeMapper codeMapper;
    public final DefaultResultFilter resultFilter;

    public MediationManager(MediationConfig context) {
        // Each format gets its own Cache, built with its own integer argument.
        fullScreenCache = new Cache<>(2);
        bannerCache = new Cache<>(1);
        nativeCache = new Cache<>(4);
        rewardCache = new Cache<>(5);
        splashCache = new Cache<>(6);

        // This callback comes from the config passed to the first successful init, and
        // getSdkContext returns it.
        sdkConfig = context.getCallback();
        listenerRegistry = new AdSlotMap();
        adRegistry = new DefaultAdRegistry();
        loaderRegistry = new LoaderRegistry();
        strategyHelper = new StrategyHelper();
        codeMapper = new PlatformCodeMapper();
        resultFilter = new DefaultResultFilter();

        // SdkContext is read here, so SdkContext.init must run before this constructor, as
        // MediationEntry does. enableDebug runs before start.
        if (SdkContext.getInstance().isDebug()) {
            SdkInitializer.getInstance().enableDebug();
        }

        // start runs on every construction, and through init that happens once per process.
        SdkInitializer.getInstance().start();
    }

    public static MediationManager getInstance() {
        return instance;
    }

    public static void init(MediationConfig context) {
        if (initialized) {
            return;
        }

        // The flag is set before construction, so a constructor that throws leaves initialized
        // true and instance null, and later init calls return without retrying.
        initialized = true;
        instance = new MediationManager(context);
    }

    /**
     * 获取广告加载器
     */
    public <T extends AdBase> Loader<T> getLoader(int adId) {
        // T is chosen by the caller, and this method adds no type check of its own.
        return loaderRegistry.getLoader(adId);
    }

    /**
     * 获取开屏广告
     */
    public AdLoader createSplashAd(String slotId) {
        // Each call returns a new proxy, so each gets its own SplashLoader and its own load state.
        return new SplashAdProxy(slotId);
    }

    /**
     * Loader模式下适用的注册方案
     *
     * @param adId    模式Id
     * @param loader  广告加载器
     */
    public void registerLoader(int adId, Loader<? extends AdBase> loader) {
        loaderRegistry.registerLoader(adId, loader);
    }

    /**
     * Slot模式下适用的注册方案
     *
     * @param placementId 广告位Id
     * @param adSlot      广告槽位
     */
    public void registerListener(int placementId, AdSlot2 adSlot) {
        listenerRegistry.putSlot(placementId, adSlot);
    }

    public void loadInterstitial(String sign, boolean executeNow, boolean useCache,
                                 AdRequest param, LoadCallback<NativeAd> callback) {
        // Mutates the caller's AdRequest, so param must be non-null, and its orientation is
        // overwritten with 1 before the request reaches bannerCache.
        param.setOrientation(1);
        final Cache<NativeAd> loader = bannerCache.get(sign);
        loader.load(executeNow, useCache, param, callback);
    }

    public void loadFullScreen(String placementId, boolean executeNow, boolean useCache,
                               AdRequest param, LoadCallback<InterstitialAd> callback) {
        // Follows the same pattern as loadInterstitial, but with orientation 2 and
        // fullScreenCache.
        param.setOrientation(2);
        final Cache<InterstitialAd> loader = fullScreenCache.get(placementId);
        loader.load(executeNow, useCache, param, callback);
    }

    public AdPresenter getAdapter(int placementId) {
        final AdSlot2 adSlot = listenerRegistry.getSlot(placementId);
        // An unregistered placement yields null, and SplashLoader skips such platforms. A
        // registered slot has createPresenter called on every lookup.
        return adSlot != null ? adSlot.createPresenter() : null;
    }

    public AdCodeResolver getCodeMapper() {
        return codeMapper;
    }

    public StrategyProvider getStrategyHelper() {
        return strategyHelper;
    }

    public AdRegistry getAdRegistry() {
        return adRegistry;
    }

    public AdCallback getSdkContext() {
        return sdkConfig;
    }

    public ResultFilter getResultFilter() {
        return resultFilter;
    }
}
