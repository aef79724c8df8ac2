/*
 * Hosts a WebView task-centre page and connects it to native reward and info-flow ads through a
 * JavaScript bridge named flsBridge. The constructor configures the WebView, installs clients and
 * loads the transition page; once that page first finishes loading, loadMore pushes the config
 * string into the page. The page calls TaskBridge methods to send back task lists or request ads,
 * and ad results return to it as javascript: URLs built with jsString. The bridge shares activity,
 * webView, provider and iAdvDialog with this class, and the host is expected to forward onResume
 * and onDestroy so the dialog's ad can resume and be released.
 */
package com.sylavex.cooperativestorelib.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallara.dialog.AdDialog;
import com.dallara.dialog.Resumable;
import com.dallara.task.TaskProvider;
import com.dallara.reward.RewardDialogHelper;
import com.dallara.reward.RewardVideoManager;
import com.dallara.util.UiUtils;
import com.dallara.shadow.mediation.listener.AdListener;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.model.AdException;
import com.dallara.shadow.mediation.model.AdLoadException;
import com.dallara.shadow.mediation.model.AdStatus;
import com.sylavex.cooperativestorelib.main.entity.TaskEntity;
import com.sylavex.cooperativestorelib.xm.GDTMaterialView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import cn.ralvitor.ecalendar.common.api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskProviderManager {
    public TaskProvider provider;
    public Activity activity;
    /**
     * Raw JSON from the most recent flsShowSignAd call, kept so it can be read from outside the
     * class.
     */
    public String closeJson;

    /**
     * Fields are assigned before initWebView runs because the bridge and the download listener
     * read webView and activity; the clients are set before loadUrl so the first onPageFinished is
     * not missed.
     */
    public TaskProviderManager(Activity activity,final WebView webView, TaskProvider provider, final String config) {
        this.activity = activity;
        this.provider = provider;
        this.config = config;
        this.webView = webView;
        initWebView();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("TASK","`pageFinaish`");
                // onPageFinished can fire more than once for the same WebView, for example after
                // redirects or later navigations; isLoad makes sure the config is pushed to the
                // page only on the first finish.
                if(!isLoad){
                    isLoad = true;
                    loadMore(config);
                }
            }
        });

        // The debug flag picks the sandbox host instead of the live one; both are on the app's
        // backend (the ecalendar.api setting).
        webView.loadUrl(FLSManager.getInstance().isDebug()?
                ApiUrls.BASE_URL + "/sandbox.taskcenter.example/advert/task/con/transition" :
                ApiUrls.BASE_URL + "/taskcenter.example/advert/task/con/transition"
        );
    }

    public String config;
    public WebView webView;
    /**
     * Starts false and is set once the first page load has finished; nothing in this class resets
     * it.
     */
    public boolean isLoad;
    public void initWebView() {

        // API 19 and older get software rendering and newer releases get hardware rendering.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        webView.setLongClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP content such as images instead
            // of blocking all of it.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // html 和 js 互相调用
        webView.addJavascriptInterface(new TaskBridge(), "flsBridge");
        // JavaScript must be enabled both for the page to call flsBridge and for the javascript:
        // URLs this class loads to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        //自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        //关闭字体调整
        webView.getSettings().setTextZoom(100);
        //不阻止加载网络图片
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Downloads are not handled in the WebView; the URL is handed to whichever app handles a
        // browsable VIEW intent for it, and the size and MIME arguments are ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {

                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                webView.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Methods the page calls through flsBridge. They run on a WebView background thread, so every
     * UI or ad call is posted to the main looper, and results go back to the page through
     * webView.loadUrl on that thread.
     */
    public class TaskBridge{

        @JavascriptInterface
        public void flsShowRewardAd(final String json, final String pageType) {
            Log.d("WebViewActivity","flsShowRewardAd pageType = "+pageType+"  json = "+json);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // pageType carries the ad configuration as JSON and json is the page's own
                    // payload, which is echoed back unchanged in the callback.
                    final CallbackEntity entity = CallbackEntity.transEntity(pageType);
                    String pageTypeVideo = entity.pageTypeVideo;

                    AdConfig adConfig = entity.adConfig;
                    // The video placement defaults to entity.pageTypeVideo and is replaced by
                    // df.configVideo.advertIdentify only when that value is present and non-empty.
                    if(adConfig!=null && adConfig.df!=null){
                        AdConfig.Ad ad = adConfig.df;
                        if(ad!=null && ad.configVideo!=null){
                            if(!TextUtils.isEmpty(ad.configVideo.advertIdentify)){
                                pageTypeVideo = adConfig.df.configVideo.advertIdentify;
                            }
                        }
                    }

                    // entity goes to the video manager together with its closeShow flag, and the
                    // same object is later filled in and serialised as the callback result.
                    RewardVideoManager.showRewardVideo(activity,
                            pageTypeVideo,
                            entity, entity.closeShow,
                            new AdListener() {
                                @Override
                                public void onAdShow() {

                                }

                                @Override
                                public void onAdClick() {

                                }

                                @Override
                                public void onComplete(final AdStatus rewardVideoResult) {
                                    // The result reaches the page 500 ms later through the main
                                    // looper. isSuccess() chooses "success" or "incomplete", so a
                                    // video closed before the reward gives "incomplete", not
                                    // "fail".
                                    new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // watchAgain is copied from hasAgain so the page
                                            // learns whether it may offer another view.
                                            entity.watchAgain = entity.hasAgain;
                                            if(rewardVideoResult.isSuccess()){
                                                entity.status = "success";
                                            }else{
                                                entity.status = "incomplete";
                                            }
                                            // The typeof guard makes this a no-op on a page that
                                            // does not define clientBackDataRewardEnter; both
                                            // arguments pass through jsString so quotes and
                                            // percent signs cannot break the script.
                                            webView.loadUrl("javascript:if(typeof clientBackDataRewardEnter != 'undefined'){clientBackDataRewardEnter("+jsString(json)+","+ jsString(CallbackEntity.transJson(entity))+")}"+ "else{}");
                                        }
                                    },500);

                                }

                                @Override
                                public void onError(final AdLoadException rewardVideoError) {
                                    new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            entity.watchAgain = entity.hasAgain;
                                            entity.status = "fail";
                                            // For example, code 3 with message "timeout" gives
                                            // backMsg "onErr()::code=3   msg=timeout".
                                            entity.backMsg = "onErr()::code="+rewardVideoError.code+"   msg="+rewardVideoError.getMessage();
                                            webView.loadUrl("javascript:if(typeof clientBackDataRewardEnter != 'undefined'){clientBackDataRewardEnter("+jsString(json)+","+ jsString(CallbackEntity.transJson(entity))+")}"+ "else{}");
                                        }
                                    },500);
                                }
                            },null);
                }
            });

        }

        @JavascriptInterface
        public void clientCallTaskStart(final String config, String datas) {
            Log.d("TASK","config = "+config+"  datas = "+datas);
            // An exact "[]" skips parsing and delivers an empty list. Entries that are not JSON
            // objects make getJSONObject throw, and the catch then drops the whole call, so the
            // provider is not notified.
            final List<TaskEntity> taskEntities = new ArrayList<>();
            try {
                if(!datas.equals("[]")){
                    JSONArray array = new JSONArray(datas);
                    for (int i = 0; i < array.length(); i++) {
                        Log.d("TASK","-------解析数据");
                        JSONObject jsonObject = array.getJSONObject(i);
                        if(jsonObject!=null){
                            taskEntities.add(TaskEntity.transEntity(jsonObject));
                        }
                    }
                }

                // The handler post is inside the try, so the provider is called on the main thread
                // only after the whole array has parsed.
                Handler handler = new Handler(activity.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(provider!=null){
                            provider.onProvideTaskList(config,taskEntities);
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        @JavascriptInterface
        public void flsShowSignAd(final String json, final String pageType) {
            Log.d("WebViewActivity","pageType = "+pageType);
            closeJson = json;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try{
                        CallbackEntity pageEntity = CallbackEntity.transEntity(pageType);
                        final CallbackEntity entity = CallbackEntity.transEntity((json));
                        // The dialog entity is built from json, and its flow and video placement
                        // types come from the separate pageType payload.
                        entity.pageTypeFlow = pageEntity.pageTypeFlow;
                        entity.pageTypeVideo = pageEntity.pageTypeVideo;

                        // The dialog is kept in iAdvDialog so onResume and onDestroy can reach its
                        // ad; a later call replaces the reference.
                        iAdvDialog = RewardDialogHelper.showRewardDialog(activity, entity, pageEntity,
                                json,
                                webView,
                                new LoadCallback() {
                                    @Override
                                    public boolean onLoad(Object o) {
                                        // The page is told "success" before the activity check, so
                                        // the page is updated even when false is returned because
                                        // the activity is no longer valid.
                                        entity.status = "success";
                                        webView.loadUrl("javascript:if(typeof clientBackDataInfoFlowEnter != 'undefined'){clientBackDataInfoFlowEnter("+jsString(json)+","+ jsString(CallbackEntity.transJson(entity))+")}"+ "else{}");
                                        if (!UiUtils.isActivityValid(activity)) {
                                            return false;
                                        }
                                        return true;
                                    }

                                    @Override
                                    public void onError(AdException error) {
                                        entity.status = "fail";
                                        entity.backMsg = "加载广告失败： \n message="+error.getMessage();
                                        webView.loadUrl("javascript:if(typeof clientBackDataInfoFlowEnter != 'undefined'){clientBackDataInfoFlowEnter("+jsString(json)+","+ jsString(CallbackEntity.transJson(entity))+")}"+ "else{}");
                                    }
                                }
                                ,null);

                    }catch (Exception e){
                        Log.e("WebViewActivity", "flsShowSignAd failed", e);
                    }

                }
            });
        }

    }

    /**
     * Passes the config to the page's clientBackTaskConMore. Unlike the ad callbacks there is no
     * typeof guard, so it relies on the page defining that function.
     */
    public void loadMore(String config) {
        Log.d("TASK","loadMore = "+config);
        if(webView!=null){
            webView.loadUrl("javascript:clientBackTaskConMore("+jsString(config)+")");
        }
    }

    private static String jsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * Only the first call with a non-null webView reaches clientBackTaskComplete; nothing here
     * resets hasComplete, so later calls only log.
     */
    public void taskComplete(String json) {
        Log.d("TASK","complete  json = "+json);
        if(webView!=null){
            if(!hasComplete){
                hasComplete = true;
                Log.d("TASK","complete  json1 = "+json);
                webView.loadUrl("javascript:clientBackTaskComplete("+jsString(json)+")");
            }
        }
    }

    public boolean hasComplete;
    public void onPause(){
    }

    public Resumable iAdvDialog;
    /**
     * iAdvDialog must be an AdDialog, because it is cast without a check.
     */
    public void onResume() {
        if(iAdvDialog!=null){
            ((AdDialog)iAdvDialog).resumeAd();
        }
    }


    /**
     * Destroys the native ad data shown in the sign dialog's media view, checking each link of the
     * chain for null; the WebView itself is not destroyed here.
     */
    public void onDestroy() {

        if(iAdvDialog!=null){

            AdDialog.ViewHolder views = ((AdDialog)iAdvDialog).views;
            if(views!=null){
                GDTMaterialView mediaView = views.mediaView;

                if(mediaView!=null){
                    NativeUnifiedADData data = mediaView.adData;
                    if(data!=null){
                        data.destroy();
                    }
                }
            }
        }

    }
}
