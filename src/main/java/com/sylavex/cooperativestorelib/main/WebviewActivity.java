/*
 * Hosts a WebView screen that loads the URL passed in the launching intent and lets the page call
 * native code through a JavaScript object registered as "flsBridge". The back and close buttons go
 * through page-defined JavaScript hooks when the page is on the store host and loaded without
 * error, and fall back to native navigation otherwise. Bridge methods are called off the main
 * thread; most of them post their work to the main looper, where they show reward dialogs and
 * videos or a stay dialog, use the clipboard, or start a download on a worker thread. Results go
 * back to the page as javascript: URLs loaded into the same WebView. Shared state includes
 * pageUrl, written in onPageStarted and read by isStorePage, and the two dialog fields that the
 * lifecycle methods resume and destroy.
 */
package com.sylavex.cooperativestorelib.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallara.reward.RewardDialogHelper;
import com.dallara.reward.RewardVideoManager;
import com.dallara.dialog.AdDialog;
import com.dallara.dialog.Resumable;
import com.dallara.dialog.ShowContainerTask;
import com.dallara.dialog.StayDialog;
import com.dallara.listener.OnItemClickListener;
import com.dallara.shadow.mediation.listener.AdListener;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.model.AdException;
import com.dallara.shadow.mediation.model.AdLoadException;
import com.dallara.shadow.mediation.model.AdStatus;
import com.dallara.util.NetworkUtil;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.entity.FLSStayConfig;
import com.qq.e.comm.managers.GDTADManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends Activity {

    /**
     * The one WebView from the layout; all javascript: callbacks in this class, including those
     * from the bridge and the download thread, are loaded into it.
     */
    public WebView webView;
    public ProgressBar progressBar;
    public TextView title;
    /**
     * Set by either onReceivedError overload or by a title containing "404", and reset to false
     * only in shouldOverrideUrlLoading. While it is true, canInsertJs returns false, so the back
     * and close buttons skip the page hooks.
     */
    public boolean pageError = false;

    /**
     * Non-null only between onPause, which requests focus through it, and the next onResume, which
     * abandons focus and clears it.
     */
    public AudioManager audioManager;

    /**
     * Created in onPause; the same instance has to reach abandonAudioFocus in onResume for the
     * focus request to be released.
     */
    public AudioManager.OnAudioFocusChangeListener listener;


    /**
     * Byte count at the last progress report in downloadFile. Each download resets it, and a new
     * report goes out once more than 1,000,000 bytes have arrived since this value.
     */
    public long currentSize = 0;

    /**
     * Built only when null in flsShowDetainHomeTask, and set back to null when one of its three
     * actions dismisses it. Its adData is resumed in onResume and destroyed in onDestroy.
     */
    public StayDialog flsStayDialog;

    /**
     * True from onPause until the next onResume; the delayed check in onResume reads it so it does
     * not re-show the ad container if the screen paused again in the meantime.
     */
    public boolean isOnPause = false;

    /**
     * Holds whatever RewardDialogHelper.showRewardDialog returned. It is passed back into the next
     * show call and cast to AdDialog wherever it is used.
     */
    public Resumable dialog;

    /**
     * The page that the web view shows now, kept for the bridge, whose calls come on another
     * thread.
     */
    private volatile String pageUrl;


    /**
     * Before the activity is torn down, resumeAd is called on the reward dialog and the stay
     * dialog's ad data is destroyed, both ahead of super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (dialog != null) {
            ((AdDialog) dialog).resumeAd();
        }
        if (flsStayDialog != null && flsStayDialog != null && flsStayDialog.adData != null) {
            flsStayDialog.adData.destroy();
        }

        super.onDestroy();
    }

    /**
     * Reverses onPause: releases the audio focus taken there, resumes both ad holders, and
     * schedules a late check of the reward dialog.
     */
    @Override
    public void onResume() {
        isOnPause = false;
        // The null check makes a resume without a prior onPause skip the release; clearing the
        // field keeps a second onResume from abandoning the same focus twice.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        super.onResume();
        if (dialog != null) {
            ((AdDialog) dialog).resumeAd();
        }
        if (flsStayDialog != null && flsStayDialog != null && flsStayDialog.adData != null) {
            flsStayDialog.adData.resume();
        }

        // Five seconds (5 * 1000 ms) after resuming, if the reward dialog is showing and its
        // container is INVISIBLE, a ShowContainerTask for that dialog is posted 200 ms later,
        // unless the screen has paused again by then.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog == null || !((AdDialog) dialog).isShowing())
                    return;

                // Each link in the chain has to be non-null; a dialog without views or a container
                // counts as not hidden, so nothing is posted for it.
                boolean isHidden = ((AdDialog) dialog).views != null
                        && ((AdDialog) dialog).views.container != null
                        && ((AdDialog) dialog).views.container.getVisibility() == View.INVISIBLE;

                if (isHidden) {
                    if (!isOnPause) {
                        new Handler(Looper.getMainLooper()).postDelayed(new ShowContainerTask((AdDialog) dialog), 200);
                    }
                }
            }
        }, 5 * 1000);
    }

    /**
     * On the store page the page decides. With history, clientCallCanBack runs if the page defines
     * it; otherwise the bridge gets flsGoBackOrForward(-1). Without history, clientCallCanClose
     * runs, with the same -1 fallback, and that fallback finishes the activity because canGoBack
     * is false. Off the store page, or after an error, the WebView steps back natively or the
     * default back closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && canInsertJs()) {
            if (webView.canGoBack()) {
                webView.loadUrl("javascript:if(typeof clientCallCanBack != 'undefined'){clientCallCanBack()}else{window.flsBridge.flsGoBackOrForward(-1)}");
            } else {
                webView.loadUrl("javascript:if(typeof clientCallCanClose != 'undefined'){clientCallCanClose()}else{window.flsBridge.flsGoBackOrForward(-1)}");
            }
        } else {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * True only when no load error has been flagged, a URL is loaded, and that URL contains the
     * store host text. The test is a substring match on the whole URL string, not a comparison of
     * hosts.
     */
    public boolean canInsertJs() {
        if (pageError || webView == null || TextUtils.isEmpty(webView.getUrl())) {
            return false;
        } else if (!webView.getUrl().contains("h5.store.example")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * initWebView has to run before the first loadUrl so that the clients and the bridge are in
     * place for the first page. pageUrl is set before loading so that isStorePage has a value
     * before onPageStarted fires.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress);
        title = findViewById(R.id.tv_title);
        progressBar.setMax(100);
        // A non-empty intent title is fixed here; when the title is missing or empty,
        // onPageFinished fills it from the page instead.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title.setText(getIntent().getStringExtra("title"));
        }
        initWebView();
        initFindId();

        pageUrl = getIntent().getStringExtra("url");
        webView.loadUrl(pageUrl);

    }

    /**
     * Whether the page shown is on the store's own site (the scheme, host and port of the page
     * that this screen was opened with). Only that page may use the clipboard or download.
     */
    private boolean isStorePage() {
        Uri store = Uri.parse(getIntent().getStringExtra("url"));
        Uri page = Uri.parse(pageUrl);
        return store.getHost() != null && store.getHost().equals(page.getHost())
                && TextUtils.equals(store.getScheme(), page.getScheme()) && store.getPort() == page.getPort();
    }

    private void initFindId() {
        // The back button reuses onBackPressed, so it takes the same page-hook or native path as
        // the system back key.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    onBackPressed();
                }
            }
        });
        // Close asks the page first on the store page, through clientCallCanClose or the bridge's
        // flsClose; anywhere else it finishes at once.
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null && canInsertJs()) {
                    webView.loadUrl("javascript:if(typeof clientCallCanClose != 'undefined'){clientCallCanClose()}else{window.flsBridge.flsClose()}");
                } else {
                    finish();
                }
            }
        });
    }


    private void initWebView() {
        // Software layers up to KitKat and hardware layers above. initWebSetting, which runs at
        // the end of this method, then sets LAYER_TYPE_NONE, and that call replaces this choice.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Focus is requested on every progress tick, so the WebView keeps input focus
                // while a page loads.
                webView.requestFocus();

                // Only values above 1 move the bar, so it keeps the 0 that onPageStarted set until
                // loading has really begun.
                if (i > 1) {
                    progressBar.setProgress(i);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Any title that contains "404" anywhere marks the page as failed. A title such as
                // "Order 4041" would match as well.
                if (s.contains("404")) {
                    pageError = true;
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Missing location permissions are requested, but the origin is granted at once
                // (not retained) without waiting for the user's answer. A denied answer lands in
                // onRequestPermissionsResult, which then closes the screen.
                checkAndRequestPermission();
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The new URL is stored before anything else. isStorePage compares against this
                // value, and bridge calls read it from other threads, which is why the field is
                // volatile.
                pageUrl = s;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    title.setText(WebviewActivity.this.webView.getTitle());
                }
                progressBar.setVisibility(View.GONE);
                // Connectivity is checked when the page finishes, and that decides whether the
                // content view or the network-error view is visible.
                if (NetworkUtil.isNetworkAvailable(WebviewActivity.this.webView.getContext())) {
                    findViewById(R.id.content).setVisibility(View.VISIBLE);
                    findViewById(R.id.rv_network).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.rv_network).setVisibility(View.VISIBLE);
                    findViewById(R.id.content).setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // The older callback, used by API levels below 23.
                super.onReceivedError(webView, i, s, s1);
                pageError = true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // The newer overload is also called for failed subresources, so a missing image on
                // an otherwise good page still sets pageError.
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                pageError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling the handler stops any load that has a certificate error, so such
                // pages never display.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WebViewActivity", "shouldOverrideUrlLoading url = " + url);
                // Each navigation clears the error flag, so a new page gets a fresh chance at the
                // JavaScript hooks.
                pageError = false;
                // Any URL that begins with "http" takes default handling and stays in the WebView;
                // the "https" test is already covered by the first one.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // For each of three app-specific URL markers, if the matching package is not
                // installed, a toast asks the user to install that app and the URL is consumed
                // with nothing opened.
                if (url.contains("openApp.jdMobile") && !checkAppInstalled(view.getContext(), "com.jingdong.app.mall")) {
                    Toast.makeText(webView.getContext(), "请先安装京东app", Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (url.contains("taobao://") && !checkAppInstalled(view.getContext(), "com.taobao.taobao")) {
                    Toast.makeText(webView.getContext(), "请先安装淘宝app", Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (url.contains("pinduoduo://") && !checkAppInstalled(view.getContext(), "com.xunmeng.pinduoduo")) {
                    Toast.makeText(webView.getContext(), "请先安装拼多多app", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Every other non-http scheme is handed to the system as an outside app link, and
                // returning true keeps the WebView from trying to load it.
                startThirdApp(url);
                return true;

            }
        });

        initWebSetting(webView);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebSetting(WebView webView) {
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        webView.setLongClickable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, https pages may load http subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Registered under "flsBridge", the name the back and close scripts call as
        // window.flsBridge. From API 17 on, only methods annotated @JavascriptInterface can be
        // reached from script.
        webView.addJavascriptInterface(new JsBridge(), "flsBridge");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // The page cannot load file: URLs from the device.
        webView.getSettings().setAllowFileAccess(false);

        // Media may start playing without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 设置默认字体大小
        webView.getSettings().setTextZoom(100);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Any download the page starts is not saved here. The URL is opened with ACTION_VIEW in
        // the BROWSABLE category so an outside app handles it; the other three arguments and the
        // length are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // 交给外部应用处理下载链接
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse(s);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    /**
     * 第三方App
     */
    public void startThirdApp(String url) {
        // Any failure to start the intent, for example when no app handles the scheme, is
        // swallowed, and the user sees nothing.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // NEW_TASK is added because the start goes through the WebView's context rather than
            // through the activity itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
        }

        // For the route scheme checked here, when its app is installed, the WebView also steps
        // back one page after the app is opened.
        if (url.startsWith("androidamap://route") && checkAppInstalled(getApplicationContext(), "com.autonavi.minimap")) {
            webView.goBack();
        }
    }

    /**
     * A null or empty package name gives false. Otherwise the result is true only when
     * getPackageInfo with flags 0 returns info; NameNotFoundException leaves it null and the
     * answer false.
     */
    public boolean checkAppInstalled(Context context, String packageName) {
        if (packageName != null && !packageName.isEmpty()) {
            PackageInfo packageInfo = null;

            try {
                PackageManager pManager = context.getPackageManager();
                packageInfo = pManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return packageInfo != null;
        } else {
            return false;
        }
    }

    /**
     * Runs only on API 23 and later; below that, nothing is requested. Missing fine and coarse
     * location permissions are collected, and if the list is empty the method returns without a
     * dialog.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (!(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // Android 6.0 以上申请运行时权限
            if (lackedPermission.size() == 0) {
                return;
            }

            // 将集合对象转换为数组
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is shared with the file permission request, so both results go
            // through the same branch in onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Same shape as the location check, but for external storage write and read. flsDownload calls
     * it when hasFilePermission is false.
     */
    private void checkAndRequestFilePermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            // Android 6.0 以上申请运行时权限
            if (lackedPermission.size() == 0) {
                return;
            }

            // 将集合对象转换为数组
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Puts the url and title extras that onCreate and isStorePage read. NEW_TASK is added to the
     * start flags.
     */
    public static void launch(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }

    /**
     * Its methods are called on a WebView background thread. Most post to the main looper before
     * touching views, while flsClose, clientCallPasteConChange, clientCallTaskStart and the checks
     * in flsDownload run directly on the calling thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void flsGoBackOrForward(final int step) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        if (step < 0 && !webView.canGoBack()) {
                            // 无法再后退时关闭页面
                            flsClose();
                        }
                        webView.goBackOrForward(step);
                    }
                }
            });
        }

        @JavascriptInterface
        public void getClip() {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isStorePage()) {
                        return;
                    }
                    CharSequence content = getFromClipboard(WebviewActivity.this);
                    // No clipboard service, no clip, no items, or a first item without text all
                    // end here, and the page gets no call.
                    if (content == null) {
                        return;
                    }
                    webView.loadUrl("javascript:if(typeof flsClip != 'undefined'){flsClip("
                            + JSONObject.quote(content.toString())
                            +")}else{}");
                }
            });
        }

        @JavascriptInterface
        public void flsClose() {
            // finish is called straight from the bridge thread, without posting to the main
            // looper.
            WebviewActivity.this.finish();
        }

        @JavascriptInterface
        public void flsShowSignAd(final String json, final String pageType) {
            Log.d("WebViewActivity", "flsShowSignAd pageType = " + pageType);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CallbackEntity pageEntity = CallbackEntity.transEntity(pageType);
                        CallbackEntity callbackEntity = CallbackEntity.transEntity(json);

                        callbackEntity.pageTypeFlow = pageEntity.pageTypeFlow;
                        callbackEntity.pageTypeVideo = pageEntity.pageTypeVideo;

                        // The returned dialog replaces the field, and the previous value goes in
                        // as the last argument. Both outcomes call clientBackDataInfoFlowEnter
                        // with the raw json and the serialized entity, each inside single quotes.
                        dialog = RewardDialogHelper.showRewardDialog(WebviewActivity.this, callbackEntity, pageEntity, json,
                                webView, new LoadCallback() {
                                    @Override
                                    public void onError(AdException error) {
                                        Log.d("WebViewActivity", "flsShowSignAd fail pageType = " + pageType);
                                        callbackEntity.status = "fail";
                                        callbackEntity.backMsg = "加载广告失败： \n message=" + error.getMessage();
                                        webView.loadUrl("javascript:if(typeof clientBackDataInfoFlowEnter != 'undefined'){clientBackDataInfoFlowEnter('"
                                                + json
                                                + "','"
                                                + CallbackEntity.transJson(callbackEntity)
                                                +"')}else{}");
                                    }

                                    @Override
                                    public boolean onLoad(Object entity) {
                                        Log.d("WebViewActivity", "flsShowSignAd success pageType = " + pageType);
                                        callbackEntity.status = "success";
                                        webView.loadUrl("javascript:if(typeof clientBackDataInfoFlowEnter != 'undefined'){clientBackDataInfoFlowEnter('"
                                                + json
                                                + "','"
                                                + CallbackEntity.transJson(callbackEntity)
                                                +"')}else{}");
                                        // After reporting success, the callback returns false if
                                        // the network is down at that moment and true otherwise;
                                        // RewardDialogHelper receives that value.
                                        if (!NetworkUtil.isNetworkAvailable(WebviewActivity.this)) {
                                            return false;
                                        }
                                        return true;
                                    }
                                }, dialog);
                    } catch (Exception e) {
                        // Any exception thrown while parsing or showing is only logged, and the
                        // page gets no callback.
                        Log.d("WebviewActivity", "   出错  " + e.getMessage());
                    }
                }
            });
        }

        @JavascriptInterface
        public void clientCallPasteConChange(String con) {
            // Only non-empty text from a store page is copied, with an empty label, and it
            // replaces the current primary clip.
            if (!TextUtils.isEmpty(con) && isStorePage()) {
                copyToClipboard(getApplicationContext(),"", con);
            }
        }

        @JavascriptInterface
        public void clientCallTaskStart(String conf,String datas) {
            // datas is only logged; conf alone is passed to TaskListActivity.launch.
            Log.d("TASK",  "config = "+conf+"  datas = "+datas);
            TaskListActivity.launch(WebviewActivity.this,conf);
        }

        @JavascriptInterface
        public void flsShowDetainHomeTask(final String sendData, final String configNow) {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.d("FLSManager sendData", "   sendData = "+sendData+"   configNow = "+configNow);
                    // The stay config comes from sendData, while its advertConfigAll is taken from
                    // a second parse of configNow.
                    final FLSStayConfig config = FLSStayConfig.transJson(sendData);
                    config.advertConfigAll = FLSStayConfig.transJson(configNow).advertConfigAll;

                    // A dialog is built only when none exists, so a second call while one is open
                    // does nothing. Each of the three actions dismisses it and nulls the field,
                    // which lets the next call build a new one.
                    if (flsStayDialog == null) {
                        flsStayDialog = new StayDialog(WebviewActivity.this, config, new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseViewHolder2 adBean, Object data, int position) {
                                // The tapped position has to index into taskJson. Example: with
                                // three tasks, position 3 is ignored and the dialog stays open.
                                if (config != null && config.taskJson != null && config.taskJson.size() > position) {
                                    webView.loadUrl("javascript:if(typeof clientCallDetainTaskDoEnter != 'undefined'){clientCallDetainTaskDoEnter('"
                                            + config.taskJson.get(position)
                                            +"')}else{}");
                                    Log.d("FLSManager sendData", "   clientCallDetainTaskDoEnter = "+config.taskJson.get(position));
                                    if (flsStayDialog != null && flsStayDialog.isShowing()) {
                                        flsStayDialog.dismiss();
                                        flsStayDialog = null;
                                    }
                                }

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d("FLSManager sendData", "   clientCallDetainTaskGoLeaveEnter = ");
                                webView.loadUrl("javascript:if(typeof clientCallDetainTaskGoLeaveEnter != 'undefined'){clientCallDetainTaskGoLeaveEnter()}else{}");
                                if (flsStayDialog != null && flsStayDialog.isShowing()) {
                                    flsStayDialog.dismiss();
                                    flsStayDialog = null;
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override


                            public void onClick(View view) {
                                Log.d("FLSManager sendData", "   clientCallDetainTaskGoContinueEnter = ");
                                // configNow is inserted without quotes, so the page receives it as
                                // a JavaScript expression (for example an object literal), not as
                                // a string.
                                webView.loadUrl("javascript:if(typeof clientCallDetainTaskGoContinueEnter != 'undefined'){clientCallDetainTaskGoContinueEnter("
                                        + configNow
                                        +")}else{}");
                                if (flsStayDialog != null && flsStayDialog.isShowing()) {
                                    flsStayDialog.dismiss();
                                    flsStayDialog = null;
                                }
                            }
                        });
                        flsStayDialog.show();
                    }

                }
            });
        }

        @JavascriptInterface
        public void flsShowRewardAd(final String json, final String pageType) {
            // The ad setup comes from pageType; json is not parsed here and is only echoed back to
            // the page in both callbacks.
            Log.d("WebViewActivity", "flsShowRewardAd "+"pageType = "+pageType+"  json = "+json);
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    final CallbackEntity entity = CallbackEntity.transEntity(pageType);

                    // The id passed to showRewardVideo defaults to pageTypeVideo. When the nested
                    // advertIdentify under adConfig's configVideo is present and non-empty, it is
                    // used instead.
                    String pageType1 = entity.pageTypeVideo;
                    if (entity.adConfig != null
                            && entity.adConfig.df != null
                            && entity.adConfig.df.configVideo != null
                            && !TextUtils.isEmpty(entity.adConfig.df.configVideo.advertIdentify)) {
                        pageType1 = entity.adConfig.df.configVideo.advertIdentify;
                    }

                    final String finalPageType = pageType1;
                    RewardVideoManager.showRewardVideo(WebviewActivity.this, pageType1, entity, entity.closeShow, new AdListener() {
                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onComplete(final AdStatus rewardVideoResult) {
                            // Results are handled 200 ms later on the main thread. In both the
                            // success and incomplete cases, watchAgain is copied from hasAgain
                            // before clientBackDataRewardEnter gets json and the serialized
                            // entity.
                            new Handler(getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    entity.watchAgain = entity.hasAgain;
                                    if (rewardVideoResult.isSuccess()) {
                                        entity.status = "success";
                                        Log.d("WebViewActivity", " onComplete = success = "+finalPageType+"  json = "+json);
                                    } else {
                                        // For an unfinished video, if the reward dialog is still
                                        // showing, a ShowContainerTask for it is posted a further
                                        // 200 ms later.
                                        entity.status = "incomplete";

                                        if (dialog != null && ((AdDialog) dialog).isShowing()) {
                                            Log.d("WebViewActivity", " onComplete = incomplete  showDialog = "+finalPageType+"  json = "+json);
                                            new Handler(Looper.getMainLooper()).postDelayed(new ShowContainerTask((AdDialog) dialog), 200);
                                        }
                                        Log.d("WebViewActivity", " onComplete = incomplete = "+finalPageType+"  json = "+json);
                                    }
                                    webView.loadUrl("javascript:if(typeof clientBackDataRewardEnter != 'undefined'){clientBackDataRewardEnter('"
                                            + json
                                            + "','"
                                            + CallbackEntity.transJson(entity)
                                            +"')}else{}");
                                }
                            }, 200);
                        }

                        @Override
                        public void onError(final AdLoadException rewardVideoError) {
                            new Handler(getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    entity.watchAgain = entity.hasAgain;
                                    Log.d("WebViewActivity", " onComplete = fail = "+finalPageType+"  json = "+json);
                                    entity.status = "fail";
                                    // A load failure reports status "fail" with the error code and
                                    // message in backMsg, through the same page hook and after the
                                    // same delay.
                                    entity.backMsg = "onErr()::code=" + (rewardVideoError.code) + "   msg=" + rewardVideoError.getMessage();
                                    webView.loadUrl("javascript:if(typeof clientBackDataRewardEnter != 'undefined'){clientBackDataRewardEnter('"
                                            + json
                                            + "','"
                                            + CallbackEntity.transJson(entity)
                                            +"')}else{}");
                                }
                            }, 200);
                        }
                    }, dialog);
                }
            });

        }

        @JavascriptInterface
        public void initFLSAd(String initJson) {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A mediaId that is present and non-empty initialises the imported ad SDK
                        // manager with the application held by FLSManager. A parse failure or a
                        // missing id leaves the SDK alone, and exceptions are only logged.
                        AdConfig config = AdConfig.transEntity(initJson);
                        if (config != null && config.gdt != null && !TextUtils.isEmpty(config.gdt.mediaId)) {
                            GDTADManager.getInstance().initWith(FLSManager.getInstance().application, config.gdt.mediaId);
                        }
                    } catch (Exception e) {
                        Log.d("WebviewActivity", " initFLSAd = false " + " msg = " + e.getMessage());
                    }
                }
            });
        }

        @JavascriptInterface
        public void flsDownload(final String url, final String json) {
            // The checks run in this order on the bridge thread. A non-store page gets no reply at
            // all.
            if (!isStorePage()) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                // This reply uses the hook name downloadFileReturn, while downloadFile reports
                // through clientCallDownloadFileReturn.
                webView.loadUrl("javascript:if(typeof downloadFileReturn != 'undefined'){downloadFileReturn('0','url is Empty')}else{}");
                return;
            }
            // Without write permission the request dialog is shown and the call ends with no
            // reply, so the page has to call again once permission is granted.
            if (!hasFilePermission()) {
                checkAndRequestFilePermission();
                return;
            }
            // The network transfer runs on a new thread, and json travels along as the fileId that
            // is echoed in every progress and result call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadFile(url, json);
                }
            }).start();
        }

    }

    /**
     * Runs on the download thread. It saves the URL's body under the external storage root in a
     * folder named cooperative, and reports progress and the outcome to the page through
     * main-thread posts.
     */
    public void downloadFile(String url, String fileId) {
        // Progress reporting starts from zero for this download.
        if (currentSize != 0) {
            currentSize = 0;
        }
        InputStream inputStream = null;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cooperative";
            long curr = System.currentTimeMillis();

            String apkName = url.substring(url.lastIndexOf("/") + 1);
            URL u = new URL(url);
            String protocol = u.getProtocol();
            // Only http and https pass; any other protocol throws, and the catch reports the error
            // to the page.
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                throw new RuntimeException("unsupported protocol");
            }
            URLConnection conn = u.openConnection();
            conn.connect();
            inputStream = conn.getInputStream();
            // A length of zero or less (it is -1 when the server does not send one) aborts the
            // download with an error sent to the page.
            int downLoadFileSize = conn.getContentLength();
            if (downLoadFileSize <= 0) {
                throw new RuntimeException("无法获知文件大小 ");
            }
            if (inputStream == null) {
                throw new RuntimeException("stream is null");
            }
            // file1 is the target folder and file2 is its parent from getFileParentDir; both are
            // created when missing, and the results of mkdirs are not checked.
            File file1 = new File(path);
            File file2 = new File(getFileParentDir(path));
                // 文件保存位置
                if (!file2.exists()) {
                    file2.mkdirs();
                }
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                File file = new File(path, apkName);
                File parent = file.getCanonicalFile().getParentFile();
                // The resolved parent must be exactly the cooperative folder. Example: a URL
                // ending in "/.." gives the name "..", which resolves above that folder, so the
                // download stops with "invalid file name".
                if (parent == null || !parent.equals(file1.getCanonicalFile())) {
                    throw new RuntimeException("invalid file name");
                }
                // A file already at the target path is deleted first, so it is replaced rather
                // than appended to.
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = new FileOutputStream(path + "/" + apkName);
                int finalDownLoadFileSize = downLoadFileSize;
                byte[] buf = new byte[1024];
                int ch = -1;
                int process = 0;
                // Each read adds at most 1024 bytes, the buffer size, to the running total in
                // process.
                while ((ch = inputStream.read(buf)) != -1) {
                    fos.write(buf, 0, ch);
                    process += ch;
                    // Example: the first report goes out once process passes 1,000,000 bytes.
                    // currentSize then takes that total, and the next report waits until another
                    // 1,000,000 bytes have arrived. The page receives the total size, the bytes so
                    // far and the fileId as strings.
                    if (process - currentSize > 1000 * 1000) {
                        currentSize = process;
                        int finalProcess = process;
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:if(typeof clientCalldownloadFileProgress != 'undefined'){clientCalldownloadFileProgress('"
                                        + finalDownLoadFileSize
                                        +"','"
                                        + finalProcess
                                        +"','"
                                        + fileId
                                        +"')}else{}");
                            }
                        });
                    }
                }
                // The streams are closed only when the loop finishes normally.
                inputStream.close();
                fos.close();
                // Any name ending in "apk" (even without a dot before it) opens the installer on
                // the main thread 500 ms later.
                if (apkName.endsWith("apk")) {
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            installApk(webView.getContext(), new File(path + "/" + apkName));
                        }
                    }, 500);
                }
                // Posted with no delay, so the media scan and the success reply
                // ('1','success',fileId) reach the page before the delayed install starts.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updatePhotoMedia(new File(path + "/" + apkName), webView.getContext());
                        webView.loadUrl("javascript:if(typeof clientCallDownloadFileReturn != 'undefined'){" +
                                "clientCallDownloadFileReturn('1','success','"
                                + fileId
                                +"')}else{}");
                    }
                });
        } catch (final Exception ex) {
            // Every failure above, including the RuntimeExceptions thrown here, is reported as '0'
            // with the exception message inside single quotes.
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:if(typeof clientCallDownloadFileReturn != 'undefined'){" +
                            "clientCallDownloadFileReturn('0','"
                            + ex.getMessage()
                            +"','"
                            + fileId
                            +"')}else{}");
                }
            });
        }
    }

    /**
     * Returns the path up to and including its last separator. Example: "/s/x/cooperative" gives
     * "/s/x/". A trailing separator is stepped over, so "/a/bc/" gives "/a/". Null, empty, or no
     * separator after index 0 (for example "/a") gives File.separator.
     */
    public static final String getFileParentDir(String fileFullFilePath) {
        try {
            if (!TextUtils.isEmpty(fileFullFilePath)) {
                int idx = fileFullFilePath.lastIndexOf(File.separator);
                if (idx > 0) {
                    if (idx == (fileFullFilePath.length() - 1)) {
                        String tmpPath = fileFullFilePath.substring(0, fileFullFilePath.length() - 2);
                        idx = tmpPath.lastIndexOf(File.separator);
                        if (idx > 0) return fileFullFilePath.substring(0, idx + 1);
                    }
                    return fileFullFilePath.substring(0, idx + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return File.separator;
    }

    /**
     * Only write permission is checked, and below Jelly Bean the answer is always true.
     * checkAndRequestFilePermission asks for both read and write.
     */
    public boolean hasFilePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1024 with every result granted passes; an empty grantResults counts as
        // granted. Any other outcome, including a denied location request from the geolocation
        // prompt, shows a toast, opens this app's settings page through the application context,
        // and finishes the screen.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            // allPermissionsGranted
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FLSManager.getInstance().application.startActivity(intent);
            finish();
        }
    }

    /**
     * Returns false on the first PERMISSION_DENIED and true otherwise, including for an empty
     * array.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onPause() {
        // 暂停时请求音频焦点
        audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        // The listener ignores every focus change; it exists because requestAudioFocus and
        // abandonAudioFocus need one.
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {
                // Ignore
            }
        };
        // Transient focus on STREAM_MUSIC is held while the screen is paused, so other players
        // that respect focus receive a transient loss until onResume abandons it.
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
        // Set after super.onPause, so the delayed check posted in onResume sees the pause.
        isOnPause = true;
    }


    /**
     * Returns quietly for a null context, a null file or a missing file. On Android 7.0 and later,
     * the file goes out as a content URI from the FileProvider authority formed from the
     * application package name and ".HHFileProvider", with a read grant and a MIME type from the
     * resolver; older versions use a file URI with the package-archive MIME type.
     */
    public static void installApk(@NonNull Context context, @NonNull File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        String type;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(FLSManager.getInstance().application,FLSManager.getInstance().application.getPackageName() + ".HHFileProvider", apkFile);
            context.grantUriPermission(FLSManager.getInstance().application.getPackageName(), data, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            type = context.getContentResolver().getType(data);

        } else {
            data = Uri.fromFile(apkFile);
            type = "application/vnd.android.package-archive";

        }
        intent.setDataAndType(data, type);
        context.startActivity(intent);
    }


    /**
     * Broadcasts a media-scanner scan for the file's URI so that the system indexes the downloaded
     * file.
     */
    public static void updatePhotoMedia(File file, Context context) {
        Intent intent1 = new Intent();
        intent1.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent1.setData(Uri.fromFile(file));
        context.sendBroadcast(intent1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10000 (not RESULT_OK) triggers the callback. The config extra and a
        // JSON object holding sourceType go to clientCallWebviewBackClose, which is called without
        // the typeof guard used elsewhere.
        if (resultCode == 10000 && webView != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("sourceType", data.getStringExtra("sourceType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.loadUrl("javascript:clientCallWebviewBackClose('"+data.getStringExtra("config")+"','"+object.toString()+"')");
        }
    }

    /**
     * Builds a plain-text clip that replaces the primary clip; if no clipboard service exists,
     * nothing happens.
     */
    private void copyToClipboard(@NonNull Context context, @Nullable String label, @NonNull CharSequence text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) return;
        ClipData clip = ClipData.newPlainText(label, text);
        manager.setPrimaryClip(clip);
    }

    /**
     * Returns null when there is no clipboard service, no primary clip or no items. Otherwise it
     * returns the first item's text, which can still be null for a clip that holds no text.
     */
    public static CharSequence getFromClipboard(@NonNull Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) return null;
        if (!manager.hasPrimaryClip()) return null;
        final ClipData clipData = manager.getPrimaryClip();
        if (clipData == null) return null;
        int count = clipData.getItemCount();
        if (count <= 0) return null;
        return clipData.getItemAt(0).getText();
    }

}
