/*
 * Holds the SDK's environment and services. It is built by create() and reached everywhere else
 * through the static getInstance(). The constructor fills in defaults when the caller passes null:
 * a DeviceInfoProvider for device data, and an ImageLoaderImpl built on the new RequestManager. It
 * always builds its own PayloadCodec, DefaultTaskScheduler and main-thread Handler. Most API
 * methods forward to static utilities or to singletons such as UrlConfig, LocationHelper and
 * ConfigHelper. The only per-instance state beyond these services is the batch id and the last
 * accepted click time. getInstance returns null until create has run.
 */
package com.dallara.shadow.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.os.Handler;
import android.os.Looper;

import com.dallara.common.HttpParamsProvider;
import com.dallara.common.PriorityTask;
import com.dallara.common.TaskScheduler;
import com.dallara.common.Tracker;
import com.dallara.network.RequestManager;
import com.dallara.request.StringRequest;
import com.dallara.shadow.api.ActivityCallback;
import com.dallara.shadow.api.AdInfo;
import com.dallara.shadow.api.AdReporter;
import com.dallara.shadow.api.AdRequestConfig;
import com.dallara.shadow.api.ImageLoader;
import com.dallara.shadow.api.SdkApi;
import com.dallara.shadow.lifecycle.ActivityTracker;
import com.dallara.shadow.params.ConfigHelper;
import com.dallara.shadow.params.LocationHelper;
import com.dallara.shadow.params.ParamsHelper;
import com.dallara.shadow.params.UrlConfig;
import com.dallara.shadow.params.VtaHelper;
import com.dallara.shadow.task.DefaultTaskScheduler;
import com.dallara.shadow.util.AdUtil;
import com.dallara.shadow.util.CellInfoUtil;
import com.dallara.shadow.util.CommonParams;
import com.dallara.shadow.util.DimenUtil;
import com.dallara.shadow.util.FileUtil;
import com.dallara.shadow.util.IdentityUtil;
import com.dallara.shadow.util.IoUtil;
import com.dallara.util.NetworkUtil;
import com.dallara.shadow.util.PackageUtil;
import com.dallara.shadow.util.PermissionUtil;
import com.dallara.shadow.util.PrefsUtil2;
import com.dallara.shadow.util.ResourceUtil;
import com.dallara.shadow.util.StringUtil;
import com.dallara.shadow.util.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 封装了 SDK 中常用的上下文数据和基础服务
 */
public class SdkContext implements SdkApi {

    /* -=- 环境数据 -=- */
    /**
     * application
     */
    public Application application;

    /**
     * device data
     */
    public AdInfo deviceInfo;

    /**
     * ad request config
     */
    public AdRequestConfig adConfig;

    /**
     * logger
     */
    public Tracker logger;

    /**
     * debug or not
     */
    public boolean debugMode;

    /* -=- 常用服务 -=- */
    /**
     * http request manager
     */
    public RequestManager wrapper;

    /**
     * bitmap image loader
     */
    public ImageLoader imageLoader;

    /**
     * task scheduler
     */
    public TaskScheduler taskRunner;

    /**
     * payload codec
     */
    public HttpParamsProvider payloadCodec;
    /**
     * main handler
     */
    public Handler mainHandler;

    /* -=- 构造 -=- */
    public SdkContext(Application application, AdInfo info, AdRequestConfig adConfig,
            Tracker logger, boolean debugMode, ImageLoader imageLoader, AdReporter reporter) {
        // environment
        this.application = application;
        // The default provider is built before instance is assigned; its constructor only stores
        // the context and does not call getInstance.
        this.deviceInfo = (info == null) ? new DeviceInfoProvider(application) : info;
        this.adConfig = adConfig;
        this.logger = logger;
        this.debugMode = debugMode;
        // The codec is always a PayloadCodec; no constructor argument replaces it.
        this.payloadCodec = new PayloadCodec();
        // service
        this.wrapper = RequestManager.create(this.application, reporter);
        this.imageLoader = (imageLoader == null) ? new ImageLoaderImpl(wrapper)
                : imageLoader;
        this.taskRunner = new DefaultTaskScheduler();
        // Bound to the main looper whatever thread constructs this, so posted work runs on the UI
        // thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /* -=- API -=- */
    public static SdkContext getInstance() {
        // Returns null before create has run.
        return instance;
    }

    public Tracker getLogger() {
        return this.logger;
    }

    /**
     * create overwrites this static, so a second create replaces the context that every
     * getInstance caller sees. The new context brings a new RequestManager and scheduler; objects
     * taken from the old one keep using it.
     */
    public static SdkContext instance;

    public static SdkContext create(Application application, AdInfo info,
            AdRequestConfig adConfig, Tracker logger, boolean debugMode, ImageLoader imageLoader,
            AdReporter reporter) {
        instance = new SdkContext(application, info, adConfig, logger, debugMode, imageLoader,
                reporter);
        return instance;
    }

    /**
     * Starts the helpers in this order: URL config, VTA request, activity tracker install,
     * location, config and params. ActivityTracker.install registers its callbacks only on the
     * first call.
     */
    public void clearCaches() {
        UrlConfig.getInstance().init();
        VtaHelper.getInstance().requestVta();
        ActivityTracker.install(application);
        LocationHelper.getInstance().start();
        ConfigHelper.getInstance().init();
        ParamsHelper.getInstance().init();
    }

    @Override
    public Context getContext() {
        return application;
    }

    @Override
    public AdInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public AdRequestConfig getAdRequestConfig() {
        return adConfig;
    }

    @Override
    public HttpParamsProvider getHttpParamsProvider() {
        return this.payloadCodec;
    }

    @Override
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public Map<String, String> getCommonParams() {
        return CommonParams.getParams();
    }

    @Override
    public int getNetworkType() {
        return CellInfoUtil.getNetworkType();
    }

    @Override
    public String getStoragePath() {
        return FileUtil.getStoragePath();
    }

    @Override
    public boolean isTestEnvironment() {
        // Always false here, whatever debugMode says.
        return false;
    }

    @Override
    public boolean isDebug() {
        return this.debugMode;
    }

    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public boolean isForeground() {
        // Stays false until clearCaches has installed the tracker, since nothing else counts
        // started activities.
        return ActivityTracker.isForeground();
    }

    @Override
    public String createRequestId() {
        // Builds the millisecond time followed by a random number padded to six digits. For
        // example, time 1234 and random 42 give "1234000042".
        return String.format("%d%06d", System.currentTimeMillis(), AdUtil.nextRandom(1000000));
    }

    @Override
    public String getAdUrl() {
        // Every URL getter reads UrlConfig, which clearCaches initialises.
        return UrlConfig.getInstance().getAdUrl();
    }

    @Override
    public String getShowUrl() {
        return UrlConfig.getInstance().getShowUrl();
    }

    @Override
    public String getClickUrl() {
        return UrlConfig.getInstance().getClickUrl();
    }

    @Override
    public String getDownloadUrl() {
        return UrlConfig.getInstance().getDownloadUrl();
    }

    @Override
    public String getInstallUrl() {
        return UrlConfig.getInstance().getInstallUrl();
    }

    @Override
    public String getReportUrl() {
        return UrlConfig.getInstance().getReportUrl();
    }

    @Override
    public String getConfigUrl() {
        return UrlConfig.getInstance().getConfigUrl();
    }

    @Override
    public String getLogUrl() {
        return UrlConfig.getInstance().getLogUrl();
    }

    @Override
    public String getVideoUrl() {
        return UrlConfig.getInstance().getVideoUrl();
    }

    @Override
    public String getErrorUrl() {
        return UrlConfig.getInstance().getErrorUrl();
    }

    @Override
    public boolean isConnected() {
        return NetworkUtil.isNetworkAvailable(application);
    }

    @Override
    public String getCountryName() {
        // Unlike the DeviceInfoProvider versions, these region values are returned without
        // emptyToNullText.
        return LocationHelper.getInstance().getCountryName();
    }

    @Override
    public String getProvinceName() {
        return LocationHelper.getInstance().getProvinceName();
    }

    @Override
    public String getCityName() {
        return LocationHelper.getInstance().getCityName();
    }

    @Override
    public String getPositionName() {
        return LocationHelper.getInstance().getPositionName();
    }

    @Override
    public String getHispidc() {
        return LocationHelper.getInstance().getHispidc();
    }

    @Override
    public String getHiscidc() {
        return LocationHelper.getInstance().getHiscidc();
    }

    @Override
    public String getClientStation() {
        return LocationHelper.getInstance().getClientStation();
    }

    @Override
    public String getConfigId() {
        return ConfigHelper.getInstance().getConfigId();
    }

    @Override
    public int nextRandom(int ads) {
        return AdUtil.nextRandom(ads);
    }

    @Override
    public long clampTimeout(int escaped, long fullSize) {
        return AdUtil.clampTimeout(escaped, fullSize);
    }

    @Override
    public int boundInRange(int val, int wMax, int wMin) {
        return AdUtil.boundInRange(val, wMax, wMin);
    }

    @Override
    public String floatToString(float value) {
        return StringUtil.floatToString(value);
    }

    @Override
    public String intToString(int value) {
        return StringUtil.intToString(value);
    }

    @Override
    public int parseInt(String text) {
        return StringUtil.parseInt(text);
    }

    @Override
    public String longToString(long ts) {
        return StringUtil.longToString(ts);
    }

    @Override
    public String longerOf(String a, String b) {
        return StringUtil.longerOf(a, b);
    }

    @Override
    public String boolToString(boolean text) {
        return StringUtil.boolToString(text);
    }

    @Override
    public double parseFloat(String text, float dft) {
        return StringUtil.parseFloat(text, dft);
    }

    @Override
    public String shorterOf(String a, String b) {
        return StringUtil.shorterOf(a, b);
    }

    @Override
    public String emptyToNullText(String raw) {
        return StringUtil.emptyToNullText(raw);
    }

    @Override
    public long parseLong(String text, long dft) {
        return StringUtil.parseLong(text, dft);
    }

    @Override
    public boolean isHttpUrl(String url) {
        return StringUtil.isHttpUrl(url);
    }

    @Override
    public String md5(String raw) {
        return StringUtil.md5(raw);
    }

    @Override
    public boolean isNullOrEmpty(String raw) {
        return StringUtil.isNullOrEmpty(raw);
    }

    @Override
    public File getCacheDir(Context context) {
        return FileUtil.getCacheDir(context);
    }

    @Override
    public List<File> listFiles(File file) {
        return FileUtil.listFiles(file);
    }

    @Override
    public void closeQuietly(Closeable any) {
        IoUtil.closeQuietly(any);
    }

    @Override
    public void createFile(File src) throws IOException {
        FileUtil.createFile(src);
    }

    @Override
    public void deleteFile(File dst) throws IOException {
        FileUtil.deleteFile(dst);
    }

    @Override
    public boolean hasFreeSpace(long size) {
        return FileUtil.hasFreeSpace(size);
    }

    @Override
    public void makeDirs(String text) {
        FileUtil.makeDirs(text);
    }

    @Override
    public String getFilePath(Context context, String fileName) {
        return FileUtil.getFilePath(context, fileName);
    }

    @Override
    public String readFile(Context context, String fileName) {
        return FileUtil.readFile(context, fileName);
    }

    @Override
    public void putLong(Context context, String key, long value) {
        PrefsUtil2.putLong(context, key, value);
    }

    @Override
    public void putString(Context context, String key, String value) {
        // Writes through PrefsUtil2.putString2, while getString reads through getString3; keep the
        // two in step if either changes.
        PrefsUtil2.putString2(context, key, value);
    }

    @Override
    public long getLong(Context context, String key, long def) {
        return PrefsUtil2.getLong(context, key, def);
    }

    @Override
    public int getInt(Context context, String key, int def) {
        return PrefsUtil2.getInt(context, key, def);
    }

    @Override
    public String getString(Context context, String key, String def) {
        return PrefsUtil2.getString3(context, key, def);
    }

    @Override
    public boolean hasPermissions(Context context) {
        return PermissionUtil.hasPermissions(context);
    }

    @Override
    public boolean isFullScreen(Activity context) {
        return DimenUtil.isFullScreen(context);
    }

    @Override
    public int getScreenWidth(Context context) {
        return CellInfoUtil.getScreenWidth(context);
    }

    @Override
    public int dpToPx(Context context, float dp) {
        return DimenUtil.dpToPx(context, dp);
    }

    @Override
    public int pxToDp(Context context, float dp) {
        return DimenUtil.pxToDp(context, dp);
    }

    @Override
    public int getIdentifier(Context context, String name) {
        return ResourceUtil.getIdentifier(context, name);
    }

    @Override
    public int getColor(Context context, int resId) {
        return ResourceUtil.getColor(context, resId);
    }

    @Override
    public void submitTask(PriorityTask priorityTask) {
        // Run order is decided by DefaultTaskScheduler.
        taskRunner.submit(priorityTask);
    }

    @Override
    public void showToast(Context context, String text, int duration) {
        ToastUtil.showToast(context, text, duration);
    }

    @Override
    public void showToast(Context context, int resId, int duration) {
        ToastUtil.showToast(context, resId, duration);
    }

    @Override
    public boolean isInstalled(Context context, String pkgName) {
        return PackageUtil.isInstalled(context, pkgName);
    }

    @Override
    public void addActivityCallback(ActivityCallback listener) {
        ActivityTracker.addActivityListener(listener);
    }

    @Override
    public void addRequest(StringRequest request) {
        // Requests go to the single RequestManager built in the constructor.
        wrapper.add(request);
    }

    /**
     * The user as the ad service knows this device.
     */
    public String getUserId() {
        // With the default DeviceInfoProvider, this id is fixed for the process but changes on
        // every start, because it hashes the current time.
        return deviceInfo.getUniqueId();
    }

    /**
     * One id for all requests of this app start, so reports of one start can be grouped.
     */
    public String getBatchId() {
        // Created on first use and kept for the life of this context, so a new create() yields a
        // new batch id.
        if (batchId == null) {
            batchId = createRequestId();
        }
        return batchId;
    }

    public String batchId;

    /**
     * Clicks on the DSP's views closer than 500 ms to the last one are dropped.
     */
    public boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is not affected by wall-clock changes. For example, clicks at 1000, 1300
        // and 1500 ms are accepted, dropped (only 300 ms apart) and accepted. A dropped click does
        // not move the window.
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Starting at -500 lets the first click through even at a small elapsed time, because now
     * minus -500 is at least 500 for any now of 0 or more.
     */
    public long lastClickTime = -500;

    /**
     * Where the DSP's app downloads go.
     */
    public String getDownloadDir() {
        // The folder sits under the storage path and is not created here.
        return FileUtil.getStoragePath() + "/download";
    }

    public boolean isDarkMode(Context context) {
        // Only the night bits of uiMode are compared, so an undefined night mode counts as light.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public void setAndroidId(Context context, String suffix) {
        // Hands the suffix to IdentityUtil, which decides the effect.
        IdentityUtil.setAndroidId(context, suffix);
    }

    @Override
    public void setMacAddress(Context context, String suffix) {
        IdentityUtil.setMacAddress(context, suffix);
    }

}
