/*
 * Shows an interstitial ad in a fixed 300 by 450 dp dialog, using the image from the bean's common
 * part. onCreate reports onAdShow at once and schedules exposure reporting 1500 ms later on the
 * global handler. Tapping the image notifies the listener, passes the click to AdClickManager and
 * sends the click trackers. The close button cancels the pending exposure, reports onAdClosed and
 * dismisses. Only the four-argument constructor sets the ad bean and listener that onCreate and
 * every handler use.
 */
package com.obvadex.zkad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obvadex.zkad.ad.view.AdImageView;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKCommonBean;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.dialog.ConfirmDialog;
import com.obvadex.zkad.net.AdClickManager;
import com.obvadex.zkad.net.HttpClientUtils;
import com.obvadex.zkad.net.ZkLog;
import com.obvadex.zkad.listener.ClickAdDialogListener;
import com.obvadex.zkad.listener.InterstitiaAdListener;
import com.obvadex.zkad.nomixutils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdDialog extends Dialog {

    public Activity activity;
    public ZKAdBean adBean;
    public String adTag;
    public ImageView closeButton;
    public AdImageView adImageView;
    public ImageView logoView;
    public ConfirmDialog confirmDialog;
    public ZKCommonBean commonBean;
    public InterstitiaAdListener adListener;
    /**
     * Set in onCreate, so the close handler and the delayed post refer to the same runnable
     * instance.
     */
    private Runnable exposureRunnable;

    public InterstitialAdDialog(Activity activity, int themeResId, ZKAdBean adBean, InterstitiaAdListener adListener) {
        super(activity, themeResId);
        this.activity = activity;
        this.adTag = this.adTag;
        this.adBean = adBean;
        this.adListener = adListener;
    }

    public InterstitialAdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout = ResUtils.getLayout("dn_interstital_ad_dg", activity);
        View view = LayoutInflater.from(activity).inflate(layout, null);
        setContentView(view);
        // Not cancelable, so neither the back key nor an outside touch closes it; within this
        // class only the close button dismisses it.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.getDecorView().setPadding(0, 0, 0, 0);
        // Sizes are given in dp and converted for the screen density, so the dialog keeps the same
        // physical size across densities.
        wlp.width = AdClickManager.getInstance().dpToPx(activity, 300.0F);
        wlp.height = AdClickManager.getInstance().dpToPx(activity, 450.0F);
        // Dims the content behind the window to 35 percent.
        wlp.dimAmount = 0.35f;

        window.setAttributes(wlp);

        // Without a common bean, commonBean stays null and no image is loaded, yet the click
        // handler is still set.
        if (adBean.getZkCommonBean() != null) {
            commonBean = adBean.getZkCommonBean();
        }

        adImageView = view.findViewById(ResUtils.getId("zk_interstitial_adbg_iv", activity));
        if (commonBean != null) {
            adImageView.setImageURL(commonBean.getImage_url(), true);
        }

        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClicked();
                AdClickManager.getInstance().handleClick(activity, adBean, new ClickAdDialogListener() {
                    @Override
                    public void cancel() {
                        ZkLog.printDebug(true, "插屏下载类广告点击了取消");
                    }

                    @Override
                    public void sure() {
                        ZkLog.printDebug(true, "插屏下载类广告点击了确定");
                    }
                });
                List<String> click_trackers = adBean.getClick_trackers();
                HttpClientUtils.sendTrackers("2", "InterstitalClick", (ArrayList<String>) click_trackers);
            }
        });

        logoView = view.findViewById(ResUtils.getId("zk_interstitial_logo_iv", activity));
        ViewGroup.LayoutParams lp = logoView.getLayoutParams();
        // These are raw pixels, not dp, so the logo's physical size changes with screen density.
        lp.width = 100;
        lp.height = 40;
        logoView.setLayoutParams(lp);

        closeButton = view.findViewById(ResUtils.getId("zk_interstitial_close_iv", activity));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZkGlobal.getInstance().zkgLobalHandler.removeCallbacks(exposureRunnable);
                adListener.onAdClosed();
                dismiss();
            }
        });

        // onAdShow fires as soon as the content is built, 1500 ms before the delayed exposure
        // callback.
        adListener.onAdShow();

        // The exposure runnable is posted on the global handler and is removed when the close
        // button is pressed, so it does not fire if the dialog is closed within 1500 ms.
        exposureRunnable = new Runnable() {
            @Override
            public void run() {
                adListener.onAdExposed();
                List<String> imp_trackers = adBean.getImp_trackers();
                HttpClientUtils.sendTrackers("1", "InterstitalExposure", (ArrayList<String>) imp_trackers);

            }
        };
        ZkGlobal.getInstance().zkgLobalHandler.postDelayed(exposureRunnable, 1500);

    }

}
