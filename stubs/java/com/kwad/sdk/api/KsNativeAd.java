// Stand-in for the Kuaishou ad SDK: one native ad (never produced by the stand-in).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {
    String getAppName();

    String getAdDescription();

    String getAppIconUrl();

    /** 1: download an app, 2: open a page. */
    int getInteractionType();

    /** In seconds. */
    int getVideoDuration();

    /** 0 unknown, 1 video, 2 one image, 3 several images. */
    int getMaterialType();

    KsImage getVideoCoverImage();

    List<KsImage> getImageList();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    void setVideoPlayListener(VideoPlayListener listener);

    void setDownloadListener(KsAppDownloadListener listener);

    interface KsImage {
        String getImageUrl();
    }

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }
}
