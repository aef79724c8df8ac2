/*
 * Shows a splash ad fetched through CustomAdSdk as a full-size image, with a skip button and
 * countdown from SkipSplashBase. The constructor clamps the display time, sets up the skip view
 * and starts a load of one ad. The first returned item goes to loadImage, which draws it either
 * from a decoded local cache file or over the network, and both paths end in showAd. showAd lays
 * out the image, ad label and icon, starts the countdown, reports exposure and notifies the
 * listener. The splash ends when the countdown runs out, when skip is pressed, or when a click has
 * neither a download nor a jump pending.
 */
package cn.ralvitor.ecalendar.common.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.custom.ad.CustomAdCallback;
import cn.ralvitor.ecalendar.custom.ad.CustomAdData;
import cn.ralvitor.ecalendar.custom.ad.CustomAdSdk;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageCacheManager;
import cn.ralvitor.eloader.image.ETNetCustomView;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.util.List;

public class KuaimaSplash extends SkipSplashBase {
    private Bitmap bitmap;
    private long shownTime;
    private CustomAdSdk adLoader;
    private CustomAdData adItem;
    private ETNetworkCustomView imageView;
    private String adKey;
    /**
     * Touch coordinates captured by touchListener and passed along with the click report.
     */
    private float touchDownX;
    private float touchDownY;
    private float touchUpX;
    private float touchUpY;
    private long timeoutMillis = 5000;

    public KuaimaSplash(Activity activity, String adKey, AdItem adData, PeacockManager sdkManager, ViewGroup adContainer,
                        RelativeLayout skipLayout, SplashAdListener listener) {
        super(activity, adContainer, listener);
        this.adKey = adKey;
        this.adData = adData;
        this.sdkManager = sdkManager;

        // A showDuration of 3000 gives 3000 ms, 15000 is capped to 10000, and zero or less keeps
        // the 5000 default.
        if (adData.showDuration > 0 && adData.showDuration < 10000) {
            this.timeoutMillis = adData.showDuration;
        } else if (adData.showDuration >= 10000) {
            this.timeoutMillis = 10000;
        }

        // skipListener is a field initializer, so it is already set when passed here even though
        // it is declared below.
        initSkipView(skipLayout, timeoutMillis, skipListener);
        loadAd();
    }


    private SkipSplashBase.SkipListener skipListener = new SkipSplashBase.SkipListener() {
        @Override
        public void onCountdownEnd() {
            dismiss();
        }

        @Override
        public void onSkipClick() {
            cancelCountdown();
            dismiss();
            // The time on screen before the skip, in milliseconds, is tracked under the ad
            // category.
            AnalyticsUtils.trackEvent(activity, "skipClick", "ad", (int) (System.currentTimeMillis() - shownTime));
        }
    };

    @Override
    void loadAd() {
        adLoader = new CustomAdSdk(activity, adKey, 1, new CustomAdCallback() {
            @Override
            public void onAdLoaded(List<CustomAdData> list) {
                // Only the first item is used; a null or empty list returns without calling the
                // listener, so nothing is either shown or failed.
                if (list != null && list.size() > 0) {
                    adItem = list.get(0);
                    loadImage();
                }
            }

            @Override
            public void onNoAd() {
                if (listener != null) {
                    listener.onAdFailed("kuaima 获取开屏数据失败");
                }
            }

            @Override
            public void onLoadFailed() {
                if (listener != null) {
                    listener.onAdFailed("kuaima 获取开屏数据失败");
                }
            }
        });
        adLoader.load();

    }


    @Override
    void showAd() {
        // Stops here once isDestroyed is set, leaving the views and the listener untouched.
        if (isDestroyed) {
            return;
        }

        // The image is stretched to fill its parent with FIT_XY, which does not keep the aspect
        // ratio.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        TextView tvAdText = (TextView) adContainer.findViewById(R.id.tv_ad_text);
        tvAdText.setVisibility(View.VISIBLE);

        ETNetworkImageView iconImg = (ETNetworkImageView) adContainer.findViewById(R.id.splash_ad_icon_img);
        if (iconImg != null) {
            // Without an icon URL, the app's own logo drawable is shown instead.
            if (StringUtils.isEmpty(adItem.iconUrl))
                iconImg.setImageResource(R.drawable.logo_liyue);
            else {
                iconImg.loadUrl(adItem.iconUrl, -1);
            }
            iconImg.setVisibility(View.VISIBLE);
        }

        startCountdown();

        // The touch listener returns false, so it only records coordinates and the click listener
        // still fires.
        imageView.setOnTouchListener(touchListener);
        imageView.setOnClickListener(clickListener);

        shownTime = System.currentTimeMillis();
        adItem.reportExposure();
        if (listener != null) {
            listener.onAdShow();
        }

    }

    @Override
    void dismiss() {
        if (listener != null) {
            listener.onAdDismiss();
        }
        // The bitmap is recycled one second after the listener is told, posted on skipView's
        // queue, rather than at once.
        skipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycleBitmap();
            }
        }, 1000);
    }

    private void loadImage() {

        if (isDestroyed) {
            return;
        }
        imageView = (ETNetworkCustomView) adContainer.findViewById(R.id.et_img_content);

        // GIFs skip the local decode and load through the view with animation turned on.
        if (adItem.imageUrl.toLowerCase().endsWith(".gif")) {
            imageView.setIsAnimationShow(true);
            imageView.loadImage(adItem.imageUrl, R.drawable.loading_default, imageLoadListener);
        } else {
            String destPath = ImageCacheManager.getInstance(activity.getApplicationContext()).getLocalPath(adItem.imageUrl, AppConstants.screenWidth);
            // A path starting with http: is treated as having no local copy, so the image is
            // loaded over the network instead.
            if (!destPath.startsWith("http:")) {
                bitmap = BitmapFactory.decodeFile(destPath);
                int height = ((RelativeLayout.LayoutParams) adContainer.getLayoutParams()).height;
                if (bitmap != null) {
                    // The decoded file is scaled to the screen width by the container's layout
                    // height, for example 1080 by 1600, and only then shown.
                    bitmap = Bitmap.createScaledBitmap(bitmap, AppConstants.screenWidth, height, true);
                    imageView.setImageBitmap(bitmap);
                    showAd();
                } else {// 如果下载下来的图片有问题则删除，重新下载
                    File file = new File(destPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    imageView.setIsAnimationShow(true);
                    imageView.loadImage(adItem.imageUrl, R.drawable.loading_default, imageLoadListener);
                }
            } else {
                imageView.setIsAnimationShow(true);
                imageView.loadImage(adItem.imageUrl, R.drawable.loading_default, imageLoadListener);
            }
        }

    }

    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    touchUpX = event.getX();
                    touchUpY = event.getY();
                    break;
            }
            return false;
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.et_img_content) {
                if (adItem != null) {
                    // Passes the click time and the last down and up coordinates to the ad item
                    // before reporting the click.
                    adItem.setClickInfo(System.currentTimeMillis(), touchDownX, touchDownY, touchUpX, touchUpY);
                    adItem.reportClick(true);
                    ADEventBean adEvent;
                    adEvent = new ADEventBean("click", System.currentTimeMillis(), adData.adId, 3, adData.eventArgs);
                    adEvent.tongji_type = 1;
                    adEvent.tongji_url = "";
                    sdkManager.addAdEventUGC(ApplicationManager.appContext, adEvent);

                    AnalyticsUtils.trackEvent(activity, "postClick", "ad", (int) (System.currentTimeMillis() - shownTime));

                    // When the item has a download or jump pending, the splash stays and the
                    // countdown is not cancelled here; otherwise the countdown is cancelled and
                    // the activity finishes with a fade.
                    if (!adItem.hasPendingDownload() && !adItem.hasPendingJump()) {
                        cancelCountdown();
                        activity.finish();
                        activity.overridePendingTransition(R.anim.alpha_show, R.anim.alpha_gone);
                    }
                }
            }
        }
    };

    // 广告图片加载是否结束
    private ETNetCustomView.LoadListener imageLoadListener = new ETNetCustomView.LoadListener() {
        @Override
        public void onLoadSuccess(ETNetCustomView v) {
            showAd();
        }

        @Override
        public void onLoadFailed(ETNetCustomView v, String message) {
            // A failed network image load ends in onAdFailed with the loader's message, and showAd
            // is never reached.
            if (listener != null) {
                listener.onAdFailed(message);
            }
        }
    };

}
