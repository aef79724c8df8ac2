/*
 * Shows a "shaped" splash ad: an ad image in a centre slot laid over a full-screen background
 * image from adData, with the ad's description as a title. Positions and text style come from the
 * JSON in adData.shapeJson, scaled to the screen. The constructor clamps the display time, sets up
 * the skip view, reads views and layout config, and requests an ad unless the config is unusable.
 * When the ad arrives, bindAdData sizes the centre slot and loads both images; the centerLoaded
 * and customLoaded flags let whichever image finishes second call showAd, which lays out, starts
 * the countdown and reports the ad as shown.
 */
package cn.ralvitor.ecalendar.common.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageCacheManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.ad.AdLoader;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.LiyueAd;
import cn.ralvitor.eloader.image.ETNetCustomView;
import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.log.Logger;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlienSplashAd extends SkipSplashBase {
    private AdBean adBean = null;
    private AdLoader adLoader;
    private AdLoader.AdCallback loaderCallback;
    private NativeAdContainer nativeAdContainer;
    protected ETNetworkCustomView customImageView;
    protected ETNetworkImageView centerImageView;
    protected TextView titleView;
    private Bitmap bitmap;
    private long startTime;
    //广告展示时长 默认5s 最长10s
    private long showDuration = 5000;
    private AdLayoutConfig adConfig;
    private float widthScale;
    private float heightScale;
    /**
     * Width-to-height ratio of the centre image (16:9): a 900px-wide slot gets (int)(900 /
     * 1.7777778) = 506px of height.
     */
    private final float ratio = 1.7777778F;
    /**
     * Set by initViews or AdLayoutConfig.parse when shapeJson is empty, is not valid JSON, or has
     * all three picture offsets at 0; the constructor then reports failure instead of loading.
     */
    private boolean hasError = false;
    private String adType = "";

    public AlienSplashAd(Activity activity, ViewGroup container, RelativeLayout skipLayout, AdItem adData, PeacockManager sdkManager, String type, SplashAdListener listener) {
        super(activity, container, listener);
        this.adData = adData;
        this.sdkManager = sdkManager;
        // Clamps the display time: 3000 stays 3000, 12000 becomes 10000, and 0 or a negative value
        // keeps the 5000 default.
        if (adData.duration > 0 && adData.duration < 10000) {
            showDuration = adData.duration;
        } else if (adData.duration >= 10000) {
            showDuration = 10000;
        }
        this.adType = type;
        // Field initialisers run before this constructor body, so skipListener and the image
        // callbacks declared at the bottom of the class are already set here.
        initSkipView(skipLayout, showDuration, skipListener);
        initViews();
        if (hasError) {
            if(this.listener != null) {
                this.listener.onAdFailed("处理异形投放是错误");
            }
        } else {
            loadAd();
        }
    }

    @Override
    void loadAd() {
        // The loader and its callback are created only on the first call; the callback stores the
        // returned bean, which may be null, and passes it to bindAdData.
        if (adLoader == null) {
            adLoader = AdLoader.getInstance(activity);
            loaderCallback = new AdLoader.AdCallback() {
                @Override
                public void onResult(String tag, String msg, AdBean bean) {
                    adBean = bean;
                    bindAdData();
                }
            };
        }
        // The "baidu" type goes through loadBaidu; every other type goes through loadAd with this
        // placement's positionId. Both pass the current adBean, which is null on the first call.
        if (adType.equals("baidu")) {
            adLoader.loadBaidu(adBean, loaderCallback, adType, "", 5);
        } else {
            adLoader.loadAd(adBean, loaderCallback, adType, "", adData.positionId, 1);
        }
    }

    private void initViews() {
        nativeAdContainer = (NativeAdContainer) adContainer.findViewById(R.id.native_ad_container);
        customImageView = adContainer.findViewById(R.id.et_img_content);
        centerImageView = adContainer.findViewById(R.id.et_img_center);
        titleView = (TextView) adContainer.findViewById(R.id.tv_title);
        adConfig = new AdLayoutConfig();
        // With no shape JSON, the config keeps its defaults and the ad is marked as failed.
        if (TextUtils.isEmpty(adData.shapeJson)) {
            hasError = true;
        } else {
            adConfig.parse(adData.shapeJson);
        }
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
        // The screen's height/width ratio picks one of three pairs of reference sizes, and each
        // scale is reference / actual size. Example: a 1080x2340 screen gives 2.17, so widthScale
        // = 1125 / 1080 ≈ 1.04. heightScale divides by the container's layout height, so that must
        // be a positive pixel size.
        float yxRatio = displayMetrics.heightPixels * 1.0f / displayMetrics.widthPixels;
        //计算缩放比例
        if (yxRatio >= 2) {
            widthScale = 1125.0f / displayMetrics.widthPixels;
            heightScale = 1936.0f / params.height;
        } else if (yxRatio > 1.7f) {
            widthScale = 1080.0f / displayMetrics.widthPixels;
            heightScale = 1520.0f / params.height;
        } else {
            widthScale = 640.0f / displayMetrics.widthPixels;
            heightScale = 832.0f / params.height;
        }
        // Multiplying by density / 3 leaves the scales unchanged at density 3 and shrinks them to
        // two thirds at density 2.
        if (displayMetrics.density != 0) {
            widthScale = (displayMetrics.density / 3.0f) * widthScale;
            heightScale = (displayMetrics.density / 3.0f) * heightScale;
        }
    }

    private void bindAdData() {
        // A missing ad or a missing image URL ends the splash with onAdFailed; nothing is retried.
        if(adBean == null) {
            if(listener != null) {
                listener.onAdFailed("广告和异形开屏错误");
            }
            return;
        }
        // Needs the ad's own image URL plus the background URL that matches its kind: appImageUrl
        // for app ads, imageUrl for others.
        if (TextUtils.isEmpty(adBean.getImgUrl()) || (adBean.isAPP() && TextUtils.isEmpty(adData.appImageUrl)) || (!adBean.isAPP() && TextUtils.isEmpty(adData.imageUrl))) {
            if(listener != null) {
                listener.onAdFailed("广告和异形开屏错误");
            }
            return;
        }
        // The centre slot is sized before its image load starts, so the loaded image fills the
        // final layout.
        layoutCenterImage();
        centerImageView.setIsAnimationShow(true);
        centerImageView.loadImage(adBean.getImgUrl(), R.drawable.blank, centerImageListener);
        String fileName = ImageCacheManager.getInstance(activity.getApplicationContext()).getCachedPath(adBean.isAPP() ? adData.appImageUrl : adData.imageUrl, AppConstants.screenWidth);
        // A cached path not starting with "http:" is treated as a local file and decoded directly;
        // otherwise the background is fetched through the network view.
        if (!fileName.startsWith("http:")) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode reads only the dimensions into opts. The sample size is then the
            // smaller of the integer ratios to screen width and container height. Example:
            // 2160x3840 against 1080 and 1920 gives min(2, 2) = 2. An image smaller than the
            // screen gives 0, which the decoder treats as 1.
            opts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(fileName, opts);
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            int xSampleSize = opts.outWidth / AppConstants.screenWidth;
            int ySampleSize = opts.outHeight / params.height;
            opts.inSampleSize = Math.min(ySampleSize, xSampleSize);
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(fileName, opts);
            if (bitmap != null) {
                customLoaded = true;
                if (centerLoaded) {
                    showAd();
                }
            } else {
                // A cached file that cannot be decoded is deleted so it is not used again, and the
                // image is reloaded from its URL.
                File bitmapFile = new File(fileName);
                if (bitmapFile.exists()) {
                    bitmapFile.delete();
                }
                customImageView.setIsAnimationShow(true);
                customImageView.loadCustomImage(adBean.isAPP() ? adData.appImageUrl : adData.imageUrl, R.drawable.blank, customImageListener);
            }
        } else {
            customImageView.setIsAnimationShow(true);
            customImageView.loadCustomImage(adBean.isAPP() ? adData.appImageUrl : adData.imageUrl, R.drawable.blank, customImageListener);
        }
        // For native unified ad data, the ad is bound to nativeAdContainer with 0x0 layout params
        // and customImageView registered as the clickable view; events reach AdEventListener.
        NativeUnifiedADData unifiedADData = adBean.getGDTMediaAd();
        if (unifiedADData != null) {
            List<View> clickView = new ArrayList<>();
            clickView.add(customImageView);
            unifiedADData.bindAdToView(activity, nativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickView);
            unifiedADData.setNativeAdEventListener(new AdEventListener());
        }
        // LiyueAd beans report exposure and clicks through bindExposureAndClick instead.
        if (adBean instanceof LiyueAd) {
            bindExposureAndClick(((LiyueAd) adBean));
        }
    }

    /**
     * 绑定曝光和广告点击事件
     */
    private void bindExposureAndClick(LiyueAd adBean) {
        // Exposure is reported as soon as the ad is bound, before either image has finished
        // loading.
        adBean.onExposured(customImageView);
        customImageView.setOnClickListener(v -> {
            adBean.onClicked(customImageView);
        });
    }

    @Override
    void showAd() {
        applyImageLayout();
        // bitmap is set only when the cached file was decoded locally; otherwise customImageView
        // already shows the network-loaded image.
        if (bitmap != null) {
            customImageView.setImageBitmap(bitmap);
        }
        //为广点通广告添加广告标签
        if (adBean.getAdType().equals("gdt")) {
            // A 15x12dp logo pinned to the bottom-right corner of the centre image.
            ImageView adLogoView = new ImageView(activity);
            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                    UiUtils.dip2px(activity, 15), UiUtils.dip2px(activity, 12));
            tvParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.et_img_center);
            tvParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.et_img_center);
            adContainer.addView(adLogoView, tvParams);
            adLogoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (TextUtils.equals(adBean.getAdType(), "gdt")) {
                adLogoView.setImageResource(R.drawable.gdt_logo);
            } else if (TextUtils.equals(adBean.getAdType(), "baidu")) {
                adLogoView.setImageResource(R.drawable.baidu_logo);
            } else if (TextUtils.equals(adBean.getAdType(), "toutiao")) {
                adLogoView.setImageResource(R.drawable.toutiao_logo);
            }
        }
        adBean.onExposured(centerImageView);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(adBean.getDesc());
        // startTime is the baseline for the elapsed milliseconds logged on click and skip.
        startTime = System.currentTimeMillis();
        startCountDown();
        if (listener != null) {
            listener.onAdShown();
        }
    }

    @Override
    void dismiss() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public void scheduleRecycle() {
        // The decoded background bitmap is recycled one second after this call, and the field is
        // cleared.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycleBitmap();
            }
        }, 1000);
    }

    /**
     * 配置图片layout属性
     */
    protected void applyImageLayout() {
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) customImageView.getLayoutParams();
        RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();

        imgParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        imgParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        customImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The (int) cast applies to the config value only; the quotient is then passed to dip2px.
        // Example: textTop 120 with heightScale 1.2 gives 100.
        tvParams.topMargin = UiUtils.dip2px(activity, (int) adConfig.textTop / heightScale);
        tvParams.leftMargin = UiUtils.dip2px(activity, (int) adConfig.textLeft / widthScale);
        tvParams.rightMargin = UiUtils.dip2px(activity, (int) adConfig.textRight / widthScale);

        // setTextSize(float) uses sp, so the configured size (default 16) is truncated and applied
        // as sp.
        titleView.setTextSize((int) adConfig.textSize);
        titleView.setTextColor(UiUtils.parseColor(adConfig.textColor, "FF"));
    }

    protected void layoutCenterImage() {
        RelativeLayout.LayoutParams centerParams = (RelativeLayout.LayoutParams) centerImageView.getLayoutParams();
        // Slot width is the screen width minus the scaled left and right picture offsets, and its
        // height follows from ratio. Example: screen 1080 and offsets that dip2px turns into 180px
        // give 900 wide and 506 tall.
        centerParams.width = AppConstants.screenWidth - UiUtils.dip2px(activity, (int) (adConfig.picLeft + adConfig.picRight) / widthScale);
        centerParams.height = (int) (centerParams.width / ratio);
        centerParams.topMargin = UiUtils.dip2px(activity, (int) adConfig.picTop / heightScale);
        centerParams.leftMargin = UiUtils.dip2px(activity, (int) adConfig.picLeft / widthScale);
        centerParams.rightMargin = UiUtils.dip2px(activity, (int) adConfig.picRight / widthScale);
    }

    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Offsets and text style for the shaped layout, in the reference units that widthScale and
     * heightScale convert.
     */
    private class AdLayoutConfig {
        double picTop, picLeft, picRight,
                textTop, textLeft, textRight;
        public double textSize;
        public String textColor = "";

        void parse(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Missing keys default to 0, textSize to 16, and textColor to the empty string
                // from optString.
                picTop = jsonObject.optDouble("picTop", 0.0f);
                picLeft = jsonObject.optDouble("picLeft", 0.0f);
                picRight = jsonObject.optDouble("picRight", 0.0f);
                textTop = jsonObject.optDouble("textTop", 0.0f);
                textLeft = jsonObject.optDouble("textLeft", 0.0f);
                textRight = jsonObject.optDouble("textRight", 0.0f);
                textSize = jsonObject.optDouble("textSize", 16.0f);
                textColor = jsonObject.optString("textColor");
                if (picTop == 0 && picLeft == 0 && picRight == 0) {
                    hasError = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                hasError = true;
            }

        }
    }

    private class AdEventListener implements NativeADEventListener {

        @Override
        public void onADExposed() {
            Logger.debug("AlienSplashAd onADExposed");
        }

        @Override
        public void onADClicked() {
            Logger.debug("AlienSplashAd onADClicked");
            // Only acts after the loader and bean exist. It forwards the click to the bean, sends
            // a click event with this placement's id and trackParams through PeacockManager, and
            // logs "postClick" with the milliseconds since showAd.
            if (adLoader != null && adBean != null && customImageView != null) {
                adBean.onClicked(customImageView);
                ADEventBean clickBean = new ADEventBean(
                        "click",
                        System.currentTimeMillis(),
                        adData.id,
                        3,
                        adData.trackParams);
                clickBean.tongji_type = 1;
                clickBean.tongji_url = "";
                sdkManager.addAdEventUGC(ApplicationManager.appContext, clickBean);
                AnalyticsUtils.logEvent(activity,
                        "postClick",
                        "ad",
                        (int) (System.currentTimeMillis() - startTime));
            }
        }

        @Override
        public void onADError(AdError adError) {
            Logger.error("AlienSplashAd onADError+ " + adError.getErrorMsg());
        }

        @Override
        public void onADStatusChanged() {

        }
    }

    /**
     * Set by the image callbacks or by a successful local decode; the second one to become true
     * triggers showAd.
     */
    private boolean centerLoaded = false;
    private boolean customLoaded = false;
    private final ETNetImageView.ImageLoadCallback centerImageListener = new ETNetImageView.ImageLoadCallback() {
        @Override
        public void onLoadSuccess(ETNetImageView iv) {
            centerLoaded = true;
            if (customLoaded) {
                AlienSplashAd.this.showAd();
            }
        }

        @Override
        public void onLoadFailed(ETNetImageView iv, String msg) {
            // A failed centre image ends the splash with onAdFailed, even if the background image
            // loaded.
            if (listener != null) {
                listener.onAdFailed("alien 加载图片失败");
            }
        }
    };

    private final ETNetCustomView.LoadListener customImageListener = new ETNetCustomView.LoadListener() {
        @Override
        public void onSuccess(ETNetCustomView iv) {
            customLoaded = true;
            if (centerLoaded) {
                AlienSplashAd.this.showAd();
            }
        }

        @Override
        public void onFailed(ETNetCustomView iv, String msg) {
            // A failed background image likewise ends the splash through onAdFailed.
            if (listener != null) {
                listener.onAdFailed("alien 获取peacock投放图片失败");
            }
        }
    };

    private final SkipListener skipListener = new SkipListener() {
        @Override
        public void onCountDownFinish() {
            // When the countdown runs out, the ad is dismissed without logging a skip.
            dismiss();
        }

        @Override
        public void onSkip() {
            // A skip stops the countdown before dismissing, then logs "skipClick" with the
            // milliseconds since showAd.
            stopCountDown();
            dismiss();
            AnalyticsUtils.logEvent(activity,
                    "skipClick",
                    "ad",
                    (int) (System.currentTimeMillis() - startTime));
        }
    };
}
