/*
 * Adapts one SDK feed ad (AdView2) to the NativeAdRenderer model; the base class is seeded from
 * FeedResultMapper.mapFeedResult and the remaining getters read straight from the wrapped ad.
 * bindViews hands the container and click views to the SDK and relays its show and click callbacks
 * to whichever interaction listener is current at that moment. The SDK event listener from
 * AdEventDispatcher is created lazily on the first addPlaybackListener call and attached once.
 * Several methods cast adData2 to AdViewWrapper, so the wrapped ad must be that subtype.
 */
package com.dallara.shadow.adapter.douyin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallara.fs.AdMaterial;
import com.dallara.fs.AdStyle;
import com.dallara.fs.AdView2;
import com.dallara.fs.ad.AdViewWrapper;
import com.dallara.fs.core.AdContent;
import com.dallara.fs.interfaces.AdEvent;
import com.sylavex.cooperativestorelib.R;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.api.ImageLoader;
import com.dallara.shadow.mediation.display.view.AdLayout;
import com.dallara.shadow.mediation.listener.AdInteractionListener;
import com.dallara.shadow.mediation.listener.PlaybackListener;
import com.dallara.shadow.mediation.listener.SplashCallback;
import com.dallara.shadow.mediation.model.AdItem;
import com.dallara.shadow.mediation.model.NativeAdRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DouYinFeedAd extends NativeAdRenderer {

    /**
     * The SDK ad this renderer wraps; set once in the constructor.
     */
    public AdView2 adData2;
    /**
     * Null until the first playback listener is added; after that it stays attached to adData2.
     */
    public AdEvent listener;

    public DouYinFeedAd(AdView2 adData2) {
        super(FeedResultMapper.mapFeedResult(adData2));
        this.adData2 = adData2;
    }

    /**
     * The null check makes repeated addPlaybackListener calls register only one SDK event
     * listener.
     */
    private void registerListener() {
        if (listener == null) {
            listener = AdEventDispatcher.createListener(this);
            adData2.setEventListener(listener);
        }
    }

    @Override
    public int getAdType() {
        // Maps the SDK style to this renderer's layout codes: LARGE_IMAGE gives 3, GROUP_IMAGE 4,
        // SMALL_IMAGE 2 and VIDEO 9; any other value gives -1, which makes DouYinFeedLoader drop
        // the ad.
        int nativeType = adData2.getInteractionType();
        if (nativeType == AdStyle.LARGE_IMAGE) {
            return 3;
        }
        if (nativeType == AdStyle.GROUP_IMAGE) {
            return 4;
        }
        if (nativeType == AdStyle.SMALL_IMAGE) {
            return 2;
        }
        if (nativeType == AdStyle.VIDEO) {
            return 9;
        }
        return -1;
    }

    @Override
    public void bindViews(Context context, ViewGroup container, List<View> clicks, List<View> creatives, SplashCallback callback) {
        // The listener is set before bindView because the SDK callbacks below look it up through
        // getListener on each show or click.
        setInteractionListener(new ListenerAdapter2(DouYinFeedAd.this, callback));
        // The count rises when the views are bound, not when the SDK reports the ad as shown.
        increaseShowCount();
        adData2.bindView(container, clicks, creatives, new AdView2.AdViewListener() {
            @Override
            public void onAdShow(AdView2 adView2) {
                AdInteractionListener listener = getListener();
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onAdClick(View view, AdView2 adView2) {
                AdInteractionListener listener = getListener();
                if (listener != null) {
                    listener.onClick();
                }

            }
        });
    }

    /**
     * Left empty: binding with an AdLayout does nothing for this ad.
     */
    @Override
    public void bindViews(AdLayout container) {
    }

    @Override
    public void bindIcon(final ImageView container, int corner) {
        if (container != null) {
            int resId;
            // corner 1 picks the rounded label drawable; any other value picks the plain one.
            if (1 == corner) {
                resId = R.drawable.xm_adv_label_round;
            } else {
                resId = R.drawable.adv_label;
            }
            // The local drawable is shown at once so the label is visible while a remote icon
            // loads; if that load fails the callback puts the same drawable back.
            container.setImageResource(resId);
            container.setVisibility(View.VISIBLE);
            AdContent item = ((AdViewWrapper) adData2).getAdItem();
            if (item != null) {
                String icon = item.getLabelIconUrl();
                if (!TextUtils.isEmpty(icon)) {
                    final int target = resId;
                    SdkContext.getInstance().getImageLoader().loadImage(container.getContext(), icon, new ImageLoader.Callback() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            container.setImageDrawable(drawable);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            container.setImageResource(target);
                        }
                    });
                    // Returning here keeps the fallback below from overwriting the image the
                    // loader may set.
                    return;
                }
            }
            container.setImageResource(resId);
        }
    }

    @Override
    public void addPlaybackListener(PlaybackListener listener) {
        super.addPlaybackListener(listener);
        registerListener();
    }

    @Override
    public List<AdItem> getItems() {
        // Each material becomes one AdItem with its URL, width and height, in the SDK's order; a
        // null or empty image list gives an empty list rather than null.
        List<AdMaterial> materials = adData2.getImages();
        if (materials == null || materials.isEmpty()) {
            return Collections.emptyList();
        }

        ArrayList<AdItem> items = new ArrayList<>(materials.size());
        for (AdMaterial material : materials) {
            items.add(new AdItem(material.getUrl(), material.getWidth(), material.getHeight()));
        }
        return items;
    }

    @Override
    public boolean isDownloadAd() {
        return adData2.isDownloadApp();
    }

    @Override
    public boolean isExpired() {
        return adData2.isExpired();
    }

    @Override
    public String getTitle() {
        // The title is read from adData2.getTitle().
        return adData2.getTitle();
    }

    @Override
    public String getSourceLabel() {
        return adData2.getSource();
    }

    @Override
    public String getDescription() {
        String title = adData2.getTitle();
        String desc = adData2.getDescription();
        // Both the SDK title and description are passed in, and SdkContext decides which text
        // results.
        return SdkContext.getInstance().longerOf(title, desc);
    }

    @Override
    public String getIconUrl() {
        return ((AdViewWrapper) adData2).getAdItem().getIconUrl();
    }

}
