/*
 * Shows a splash from the app's own ad data as either a muted video or a still image, with a skip
 * button and countdown from SkipSplashBase. The constructor clamps the display time, picks video
 * mode when SplashVideoHelper returns a path for the ad, sets up the skip view and loads at once.
 * loadAd prepares the video view, or draws the image from a sample-decoded cache file or over the
 * network. Each route ends in showAd, which starts playback or the image display, the countdown
 * and the click handler. dismiss only pauses and notifies; the bitmap and player are freed later
 * in onShowComplete.
 */
package cn.ralvitor.ecalendar.common.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.manager.ImageCacheManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.video.component.widget.VideoPlayView;
import cn.ralvitor.eloader.image.ETNetCustomView;
import cn.ralvitor.log.Logger;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import java.io.File;

public class VideoSplash extends SkipSplashBase {
    private Bitmap bitmap;
    private long shownTime;
    /**
     * The default here is 3000 ms; a showDuration from 1 to 9999 replaces it and 10000 or more is
     * capped at 10000.
     */
    private long timeoutMillis = 3000;

    private String videoUrl;
    private boolean isVideo;  // 是否播放视频

    private ETNetworkCustomView imageView;
    private VideoPlayView videoView;

    public VideoSplash(Activity activity, ViewGroup adContainer, RelativeLayout skipLayout, AdItem adData, PeacockManager sdkManager, SplashAdListener listener) {
        super(activity, adContainer, listener);
        this.adData = adData;
        this.sdkManager = sdkManager;

        if (adData.showDuration > 0 && adData.showDuration < 10000) {
            this.timeoutMillis = adData.showDuration;
        } else if (adData.showDuration >= 10000) {
            this.timeoutMillis = 10000;
        }
        videoUrl = SplashVideoHelper.getVideoPath(this.adData);
        isVideo = !StringUtils.isEmpty(videoUrl);

         initSkipView(skipLayout, timeoutMillis, skipListener);
        // showAd later makes this same video_skip_txt view visible in video mode.
        if (isVideo) {
             setSkipTextView((TextView) adContainer.findViewById(R.id.video_skip_txt));
        }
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
            // Skips are tracked under the content category, where the Kuaima splash uses ad.
            AnalyticsUtils.trackEvent(activity, "skipClick", "content", (int) (System.currentTimeMillis() - shownTime));
        }
    };

    @Override
    void loadAd() {
        imageView = (ETNetworkCustomView) adContainer.findViewById(R.id.et_img_content);
        videoView = (VideoPlayView) adContainer.findViewById(R.id.splash_video_view);

        if (adData != null) {
            if (isVideo) {
                Logger.debug("开屏视频广告 mVideoUrl=" + videoUrl);
                // The image view is hidden, and both the container and the video view are
                // stretched to fill their parents before playback.
                imageView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onVideoAdLoad();
                }
                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                llp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                llp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                adContainer.setLayoutParams(llp);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                videoView.setLayoutParams(lp);

                // Playback is muted, and the ad's image is set as the cover, cropped to the
                // centre.
                videoView.setVolume(0.0F);
                videoView.setRepeatMode(2);
                videoView.setClearMode(true);
                videoView.setVideoPath(videoUrl);
                videoView.setScaleType(video.movieous.droid.player.core.video.a.a_2.CENTER_CROP);
                videoView.setCoverImage(adData.imageUrl, ImageView.ScaleType.CENTER_CROP, false);
                // showAd runs straight away; unlike the image route, it does not wait for a load
                // callback.
                showAd();
            } else {
                if (adData.imageUrl.toLowerCase().endsWith(".gif")) {
                    imageView.setIsAnimationShow(true);
                    imageView.loadImage(adData.imageUrl, R.drawable.loading_default, imageLoadListener);
                } else {

                    String destPath = ImageCacheManager.getInstance(activity.getApplicationContext()).getLocalPath(adData.imageUrl, AppConstants.screenWidth);
                    if (!destPath.startsWith("http:")) {

                        // The first pass reads only the dimensions, so that decode returns no
                        // bitmap and allocates no pixels.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        bitmap = BitmapFactory.decodeFile(destPath, options);
                        ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
                        int widthRatio = options.outWidth / AppConstants.screenWidth;
                        int heightRatio = options.outHeight / lp.height;
                        // Integer ratios pick the downsampling factor: a 2160 by 3840 file against
                        // a 1080 screen and a 1600 px container gives min(2, 2) = 2, decoding at
                        // 1080 by 1920; a file smaller than the screen gives 0, which
                        // BitmapFactory treats as 1.
                        options.inSampleSize = Math.min(heightRatio, widthRatio);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(destPath, options);
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                            showAd();
                        } else {// 如果下载下来的图片有问题则删除，重新下载
                            File file = new File(destPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            imageView.setIsAnimationShow(true);
                            imageView.loadImage(adData.imageUrl, R.drawable.loading_default, imageLoadListener);
                        }
                    } else {
                        imageView.setIsAnimationShow(true);
                        imageView.loadImage(adData.imageUrl, R.drawable.loading_default, imageLoadListener);
                    }
                }
            }
        } else {
            // A null adData fails straight away with no data.
            if (listener != null)
                listener.onAdFailed("no data");
        }

    }


    @Override
    void showAd() {

        if (isVideo) {
            // Without a video view or URI, nothing is shown and the listener hears nothing.
            if (videoView != null && videoView.getVideoUri() != null) {
                //如果没有广告文案 则中心不展示控件
                if (!TextUtils.isEmpty(adData.adText)) {
                    TextView sl = (TextView) adContainer.findViewById(R.id.tv_ad_text);
                    RelativeLayout.LayoutParams rrp = (RelativeLayout.LayoutParams) sl.getLayoutParams();
                    // In video mode, the ad text gets extra right and bottom margins from
                    // dimension resources.
                    rrp.rightMargin = ApplicationManager.appContext.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
                    rrp.bottomMargin = ApplicationManager.appContext.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
                    sl.setLayoutParams(rrp);
                    sl.setText(adData.adText);
                    sl.setVisibility(View.VISIBLE);
                }
                TextView skipBt = (TextView) adContainer.findViewById(R.id.video_skip_txt);
                skipBt.setVisibility(View.VISIBLE);
                videoView.start();
                startCountdown();
                videoView.setOnClickListener(clickListener);
                // shownTime is set after playback and the countdown start, and it is the base for
                // the skip and click durations.
                shownTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(lp);
            // Images fill the view cropped to the centre, which keeps the aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(adData.adText)) {
                TextView sl = (TextView) adContainer.findViewById(R.id.tv_ad_text);
                sl.setText(adData.adText);
                sl.setVisibility(View.VISIBLE);
            }

            startCountdown();
            imageView.setOnClickListener(clickListener);
            shownTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onAdShow();
            }
        }

    }

    @Override
    void dismiss() {
        // The video is paused but not released here; release waits for onShowComplete.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

    @Override
    public void onShowComplete() {
        // Freeing waits one second, posted on skipView's queue; recycleBitmap nulls the field, so
        // a second call does nothing.
        skipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recycleBitmap();
                releaseVideo();
            }
        }, 1000);
    }

    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    private void releaseVideo() {
        if (videoView != null)
            videoView.release();
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.et_img_content || id == R.id.splash_video_view) {
                // Clicks do nothing without an actionUrl, leaving the countdown to end the splash.
                if (adData!=null&&!TextUtils.isEmpty(adData.actionUrl)) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                    }
                    // 点击事件
                    try {
                        ADEventBean adEvent = new ADEventBean("click", System.currentTimeMillis(), adData.adId, 3, adData.eventArgs);
                        adEvent.tongji_type = 1;
                        // Unlike the other splash types, this click report carries the ad's
                        // clickStatUrl.
                        adEvent.tongji_url = adData.clickStatUrl;
                        sdkManager.addAdEventUGC(ApplicationManager.appContext, adEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    // Launching the target app comes first. If that fails, the action URL is
                    // resolved into an intent, and if it cannot be resolved, AdList.open handles
                    // the ad.
                    if (!AdList.tryLaunchApp(activity, adData)) {

                        if (UiUtils.resolveIntent(activity, adData.actionUrl, intent)) {
                            try {
                                // A resolved intent without a component class starts nothing, but
                                // the splash still finishes below.
                                if (intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
                                    intent.putExtra("fromLoadingView", true);
                                    activity.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AdList.open(activity, adData, 3, true);
                        }
                    }
                    // Whichever route handled the click, the countdown is cancelled and the splash
                    // activity finishes with a fade.
                    cancelCountdown();
                    AnalyticsUtils.trackEvent(activity, "postClick", "content", (int) (System.currentTimeMillis() - shownTime));
                    activity.finish();
                    activity.overridePendingTransition(R.anim.alpha_show, R.anim.alpha_gone);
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
            // A failed network image load reports the loader's message through onAdFailed, and
            // showAd is never reached.
            if (listener != null) {
                listener.onAdFailed(message);
            }
        }
    };

}
