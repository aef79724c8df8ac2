// Stand-in for the GDT (Tencent) ad SDK: one native ad (never produced by the stand-in).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    int getAdPatternType();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews,
                      List<View> customClickViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    String getDesc();

    String getImgUrl();

    String getIconUrl();

    List<String> getImgList();

    boolean isAppAd();

    int getAppStatus();

    int getProgress();

    int getVideoDuration();

    void startVideo();

    void resume();

    void destroy();
}
