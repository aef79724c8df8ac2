/*
 * Builds a banner ad view from an ad bean and a request, attaches it to the request's container,
 * and reports its lifecycle through the supplied listener. The constructor stores its inputs and
 * immediately runs setupBanner, so the view is inflated, sized, wired and attached during
 * construction. Width comes from the request in dp, and height is derived from it. Clicks on the
 * banner call the listener, hand the ad to the click manager and send click trackers. Exposure
 * callbacks and impression trackers are posted to a global handler and fire 1500 ms after the
 * banner is attached.
 */
package com.obvadex.zkad.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvadex.zkad.ad.view.AdImageView;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKBannerBean;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.core.log.LogMessage;
import com.obvadex.zkad.net.AdClickManager;
import com.obvadex.zkad.net.HttpClientUtils;
import com.obvadex.zkad.net.ZkLog;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.BannerAdListener;
import com.obvadex.zkad.listener.ClickAdDialogListener;
import com.obvadex.zkad.nomixutils.ResUtils;

import java.util.ArrayList;

/**
 * Holds the inflated banner views and the ad data needed by their click handlers and by the
 * delayed exposure task.
 */
public class BannerAdController {
    public RelativeLayout bannerLayout;
    public AdImageView backgroundImage;
    public ImageView logoImage;
    public ImageView closeImage;
    public Context context;
    public ZKAdBean adBean;
    public ZkAdRequest adRequest;
    public ZKBannerBean bannerBean;
    public BannerAdListener adListener;
    //banner的宽
    public int bannerWidth;
    //banner的高
    public int bannerHeight;

    /**
     * The context is typed as Activity here because the banner click handler later casts it back
     * to Activity for the click manager.
     */
    public BannerAdController(Activity context, ZKAdBean adBean, ZkAdRequest adRequest, BannerAdListener adListener) {
        super();
        // Any failure during setup is caught and printed, so the constructor never throws;
        // the banner may then be only partly built and never attached.
        try {
            this.context = context;
            this.adBean = adBean;
            this.adRequest = adRequest;
            this.adListener = adListener;
            setupBanner();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Setup order matters: sizes are computed first, then layouts are inflated and sized,
     * listeners are attached, and only then is the banner added to the container and reported as
     * shown.
     */
    public void setupBanner() {
        bannerBean = this.adBean.getZkBannerBean();
        // The request width is taken as dp; after the branch below bannerWidth always holds
        // pixels.
        bannerWidth = (int) adRequest.getExpressViewWidth();
        //用户没有设置banner的大小，使用默认大小
        if (bannerWidth == 0) {
            bannerWidth = AdClickManager.getInstance().dpToPx(context, 320.0F);
        } else {
            //把dp转为px
            bannerWidth = AdClickManager.getInstance().dpToPx(context, (float) bannerWidth);
        }
        ZkLog.printDebug(true, LogMessage.build("banner的宽：").append(bannerWidth).toString());
        // Height keeps a fixed 6.4:1 aspect ratio, e.g. a 640 px wide banner becomes (int)(640 /
        // 6.4) = 100 px tall.
        bannerHeight = (int) (bannerWidth / 6.4);
        //banner的大小、位置、图片地址
        int interstitalLayoutId = ResUtils.getLayout("dn_ad_banner", context);
        bannerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(interstitalLayoutId, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        bannerLayout.setLayoutParams(params);

        //图片
        int interstitalBgId = ResUtils.getId("zk_ad_banner_bg_iv", context);
        backgroundImage = (AdImageView) bannerLayout.findViewById(interstitalBgId);
        ViewGroup.LayoutParams bgParams = backgroundImage.getLayoutParams();
        bgParams.width = bannerWidth;
        bgParams.height = bannerHeight;
        backgroundImage.setLayoutParams(bgParams);
        backgroundImage.setMaxWidth(bannerWidth);
        backgroundImage.setMaxHeight(bannerHeight);
        // Without a banner bean the background image gets no URL, but the banner is still attached
        // and reported as shown.
        if (bannerBean != null) {
            backgroundImage.setImageURL(bannerBean.getImage_url(), true);
        }

        //logo 50*20
        int logoId = ResUtils.getId("zk_ad_banner_logo_iv", context);
        logoImage = (ImageView) bannerLayout.findViewById(logoId);
        ViewGroup.LayoutParams logoParams = logoImage.getLayoutParams();
        // These are raw pixel sizes, not converted from dp like the banner width.
        logoParams.width = 50;
        logoParams.height = 20;
        logoImage.setLayoutParams(logoParams);


        //关闭按钮 30*30
        int closeId = ResUtils.getId("zk_ad_banner_close_iv", context);
        closeImage = (ImageView) bannerLayout.findViewById(closeId);
        ViewGroup.LayoutParams closeParams = closeImage.getLayoutParams();
        closeParams.width = 30;
        closeParams.height = 30;
        closeImage.setLayoutParams(closeParams);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClosed();
            }
        });
        // A click on the banner itself notifies the listener first, then runs the click handling,
        // then sends click trackers with type "2".
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClicked();
                AdClickManager.getInstance().handleClick((Activity) context, adBean, new ClickAdDialogListener() {
                    @Override
                    public void sure() {
                        ZkLog.printDebug(true, "banner下载类广告点击了确定");
                    }

                    @Override
                    public void cancel() {
                        ZkLog.printDebug(true, "banner下载类广告点击了取消");
                    }
                });
                HttpClientUtils.sendTrackers("2", "BannerClick", (ArrayList) adBean.getClick_trackers());
            }
        });
        // Requires the request to supply a container view; if it throws, the constructor's catch
        // stops the setup before onAdShow.
        adRequest.getView().addView(bannerLayout);
        adListener.onAdShow();
        //毫秒
        ZkGlobal.getInstance().zkgLobalHandler
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adListener.onAdExposed();
                        HttpClientUtils.sendTrackers("1", "BannerExposure", (ArrayList) adBean.getImp_trackers());
                    }
                }, 1500L);
    }
}
