// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs;

import android.view.View;
import android.view.ViewGroup;

import com.dallara.fs.interfaces.AdEvent;

import java.util.List;

/** A feed ad of the SDK, bound to the host's views. */
public interface AdView2 {

    String getTitle();

    String getDescription();

    String getButtonText();

    String getSource();

    int getInteractionType();

    List<AdMaterial> getImages();

    boolean isVideo();

    boolean isDownloadApp();

    boolean isExpired();

    void bindView(ViewGroup container, List<View> clickViews, List<View> extraViews, AdViewListener listener);

    void setEventListener(AdEvent adEvent);

    interface AdViewListener {
        void onAdShow(AdView2 ad);

        void onAdClick(View view, AdView2 ad);
    }
}
