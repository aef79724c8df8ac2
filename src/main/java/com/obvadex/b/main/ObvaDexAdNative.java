// The in-house ad SDK (com.obvadex.zkad): an ad loader that asks the SDK's ad server.
package com.obvadex.b.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.zkad.ad.view.AdImageView;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZkAdInfo;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.ClickAdDialogListener;
import com.obvadex.zkad.listener.IhttpCallBack;
import com.obvadex.zkad.net.AdClickManager;
import com.obvadex.zkad.net.HttpClientUtils;
import com.obvadex.zkad.net.ServerDataParser;
import com.obvadex.zkad.net.ZkLog;

import java.util.ArrayList;

/**
 * Loads open-screen ads: it posts a request to the ad server, takes the first ad that has a splash
 * bean, shows its picture in the view from ObvaDexAD, and reports each stage through
 * SplashListener.
 */
public class ObvaDexAdNative {
    /** The open-screen template of the ad server's answer. */
    public static final int TEMPLATE_OPEN_SCREEN = 7;
    /**
     * Milliseconds between showing the picture and calling onADDismissed; this class never removes
     * the picture itself.
     */
    public static final long SPLASH_SHOW_TIME = 5000L;

    /**
     * Callbacks for a single splash load; onNoAD receives a readable error text.
     */
    public interface SplashListener {
        void onNoAD(String adError);

        void onClicked();

        void extendExtra(String extra);

        void onShow();

        void onPresent();

        void onADDismissed();
    }

    /**
     * Asks the ad server for an open-screen ad of the position; shows its picture in the ad's view
     * for SPLASH_SHOW_TIME, or tells onNoAD when the answer has none or the request fails.
     */
    public void onCreateAdSplash(final Activity activity, ObvaDexAD ad, final SplashListener listener) {
        // The global SDK state is initialised with the activity before its ad URL and handler are
        // used below.
        ZkGlobal.getInstance().init(activity);
        final ZkAdRequest request = new ZkAdRequest(ad.getPositionId(), ad.getView());
        // TEMPLATE_OPEN_SCREEN asks the server for open-screen ads only.
        String json = HttpClientUtils.buildAdRequestJson(activity, request, 0, 0, 0, TEMPLATE_OPEN_SCREEN);
        HttpClientUtils.postJson(ZkGlobal.getInstance().adUrl, json, new IhttpCallBack() {
            @Override
            public void onSuccess(String data) {
                // The result is used without a null check, so the parser must return an object
                // even for a bad answer.
                ZkAdInfo info = ServerDataParser.parseAdInfo(data);
                if (info.getData() != null) {
                    // Only the first ad that carries a splash bean is shown; later ads are
                    // skipped, and the return keeps onNoAD from also firing.
                    for (ZKAdBean adBean : info.getData()) {
                        if (adBean.getZkSplashBean() != null) {
                            showSplash(activity, request, adBean, listener);
                            return;
                        }
                    }
                }
                // Reached when data is null or when no ad has a splash bean; the server's message
                // is appended.
                listener.onNoAD("no ad: " + info.getMessage());
            }

            @Override
            public void onError(String msg, int code) {
                // The error text joins the message and the code, for example "timeout (500)".
                listener.onNoAD(msg + " (" + code + ")");
            }
        });
    }

    /**
     * Builds the picture view, wires its click, adds it full-size to the request's view, reports
     * presentation and exposure, then schedules the dismiss callback.
     */
    private void showSplash(final Activity activity, ZkAdRequest request, final ZKAdBean adBean, final SplashListener listener) {
        AdImageView imageView = new AdImageView(activity);
        imageView.setScaleType(AdImageView.ScaleType.CENTER_CROP);
        // true keeps the loaded picture in the disk cache for later shows.
        imageView.setImageURL(adBean.getZkSplashBean().getImage_url(), true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears about the click before the click is handled and its trackers
                // are sent.
                listener.onClicked();
                // AdClickManager decides what the click does based on the ad; the dialog callbacks
                // here only log the user's choice.
                AdClickManager.getInstance().handleClick(activity, adBean, new ClickAdDialogListener() {
                    @Override
                    public void sure() {
                        ZkLog.printDebug(true, "开屏下载类广告点击了确定");
                    }

                    @Override
                    public void cancel() {
                        ZkLog.printDebug(true, "开屏下载类广告点击了取消");
                    }
                });
                // The cast requires the ad's list to be an ArrayList or null; any other List type
                // throws a ClassCastException.
                HttpClientUtils.sendTrackers("2", "SplashClick", (ArrayList<String>) adBean.getClick_trackers());
            }
        });
        request.getView().addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // onPresent comes before onShow, and both come before the exposure trackers are sent.
        listener.onPresent();
        listener.onShow();
        HttpClientUtils.sendTrackers("1", "SplashExposure", (ArrayList<String>) adBean.getImp_trackers());
        // Dismissal is timed from when the picture is added, not from when the image finishes
        // loading, and a click does not cancel it.
        ZkGlobal.getInstance().zkgLobalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, SPLASH_SHOW_TIME);
    }
}
