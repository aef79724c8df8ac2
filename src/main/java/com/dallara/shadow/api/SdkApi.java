/*
 * Gathers everything the library needs from its host behind one interface. That covers the context
 * and main handler, device data and request config, endpoint addresses, and foreground and network
 * state. It also covers helpers for parsing and formatting, files, preferences, screen units,
 * toasts, tasks and requests. Callers depend only on these signatures, so the host can supply any
 * implementation. How each helper treats bad input is decided there.
 */
package com.dallara.shadow.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dallara.common.HttpParamsProvider;
import com.dallara.common.PriorityTask;
import com.dallara.request.StringRequest;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The services and environment data the library reads through SdkContext.
 */
public interface SdkApi {

    Context getContext();

    AdInfo getDeviceInfo();

    AdRequestConfig getAdRequestConfig();

    HttpParamsProvider getHttpParamsProvider();

    ImageLoader getImageLoader();

    /**
     * Common params are a map from name to value, the same shape as the form params RequestManager
     * sends.
     */
    Map<String, String> getCommonParams();

    int getNetworkType();

    String getStoragePath();

    boolean isTestEnvironment();

    boolean isDebug();

    Handler getMainHandler();

    boolean isForeground();

    String createRequestId();

    /**
     * Each of these getters returns one endpoint address as text.
     */
    String getAdUrl();

    String getShowUrl();

    String getClickUrl();

    String getDownloadUrl();

    String getInstallUrl();

    String getReportUrl();

    String getConfigUrl();

    String getLogUrl();

    String getVideoUrl();

    String getErrorUrl();

    boolean isConnected();

    String getCountryName();

    String getProvinceName();

    String getCityName();

    String getPositionName();

    String getHispidc();

    String getHiscidc();

    String getClientStation();

    String getConfigId();

    int nextRandom(int ads);

    long clampTimeout(int escaped, long fullSize);

    /**
     * The upper bound comes before the lower one in the arguments. Swapping them at a call site
     * still compiles.
     */
    int boundInRange(int val, int wMax, int wMin);

    String floatToString(float value);

    String intToString(int value);

    int parseInt(String text);

    String longToString(long ts);

    String longerOf(String a, String b);

    String boolToString(boolean text);

    /**
     * Takes a float default but returns a double. parseLong also takes a default; parseInt takes
     * none.
     */
    double parseFloat(String text, float dft);

    String shorterOf(String a, String b);

    String emptyToNullText(String raw);

    long parseLong(String text, long dft);

    boolean isHttpUrl(String url);

    String md5(String raw);

    boolean isNullOrEmpty(String raw);

    File getCacheDir(Context context);

    List<File> listFiles(File file);

    void closeQuietly(Closeable any);

    /**
     * createFile and deleteFile report failure by throwing IOException, unlike the other file
     * helpers.
     */
    void createFile(File src) throws IOException ;

    void deleteFile(File dst) throws IOException ;

    boolean hasFreeSpace(long size);

    void makeDirs(String text);

    String getFilePath(Context context, String fileName);

    String readFile(Context context, String fileName);

    /**
     * Only long and string values have setters, while the getters also read ints. Each getter
     * takes a default of its own type.
     */
    void putLong(Context context, String key, long value);

    void putString(Context context, String key, String value);

    long getLong(Context context, String key, long def);

    int getInt(Context context, String key, int def);

    String getString(Context context, String key, String def);

    boolean hasPermissions(Context context);

    boolean isFullScreen(Activity context);

    int getScreenWidth(Context context);

    int dpToPx(Context context, float dp);

    int pxToDp(Context context, float dp);

    int getIdentifier(Context context, String name);

    int getColor(Context context, int resId);

    void submitTask(PriorityTask priorityTask);

    void showToast(Context context, String text, int duration);

    void showToast(Context context, int resId, int duration);

    boolean isInstalled(Context context, String pkgName);

    void addActivityCallback(ActivityCallback listener);

    /**
     * Takes a StringRequest, the same type that RequestManager.add runs.
     */
    void addRequest(StringRequest request);

    void setAndroidId(Context context, String suffix);

    void setMacAddress(Context context, String suffix);
}
