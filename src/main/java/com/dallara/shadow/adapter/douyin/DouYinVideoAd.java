/*
 * Adapts an SDK AdView2 of VIDEO style to AdBaseProvider, with base data from FeedResultMapper.
 * The constructor also builds a RewardVideoData from the wrapped ad's content item, which
 * createView later hands to a DouYinAdvVideoPlayView together with the app package. bindViews
 * passes views to the SDK and forwards its show and click callbacks to the current interaction
 * listener, and bindIcon shows a remote label icon or a local drawable. The constructor casts the
 * source to AdViewWrapper, so any other AdView2 subtype throws ClassCastException.
 */
package com.dallara.shadow.adapter.douyin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallara.fs.AdStyle;
import com.dallara.fs.AdView2;
import com.dallara.fs.ad.AdViewWrapper;
import com.dallara.fs.core.AdContent;
import com.dallara.fs.reward.RewardVideoData;
import com.sylavex.cooperativestorelib.R;
import com.dallara.shadow.api.ImageLoader;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.display.view.AdLayout;
import com.dallara.shadow.mediation.listener.AdInteractionListener;
import com.dallara.shadow.mediation.listener.SplashCallback;
import com.dallara.shadow.mediation.model.AdBaseProvider;
import com.dallara.shadow.mediation.model.AdItem;
import com.dallara.shadow.mediation.model.NativeAdRenderer;
import com.dallara.shadow.widget.DouYinAdvVideoPlayView;

import java.util.List;

public class DouYinVideoAd extends AdBaseProvider {

    public AdViewWrapper ad;
    public RewardVideoData player;
    public DouYinAdvVideoPlayView videoView;

    public DouYinVideoAd(AdView2 source) {
        super(FeedResultMapper.mapFeedResult(source));
        ad = (AdViewWrapper) source;
        // Built eagerly, so the RewardVideoData exists before createView is first called.
        player = new RewardVideoData(((AdViewWrapper) source).getAdItem(), null);
    }

    @Override
    public int getAdType() {
        // Only VIDEO yields 15; every other style yields -1, which DouYinVideoLoader uses to drop
        // the ad.
        if (ad.getInteractionType() == AdStyle.VIDEO) {
            return 15;
        }
        return -1;
    }

    @Override
    public View createView(Context context) {
        // The view is created once and reused, so later calls return the same instance even when
        // given a different Context.
        if (videoView == null) {
            videoView = new DouYinAdvVideoPlayView(context);
            videoView.setAdData(ad.getAppPackage(), player);
        }
        return videoView;
    }

    @Override
    public void bindViews(Context context, ViewGroup container, List<View> clicks, List<View> creatives, SplashCallback callback) {
        // Set before bindView so the SDK show and click callbacks find it through getListener.
        setInteractionListener(new NativeAdRenderer.ListenerAdapter2(this, callback));
        increaseShowCount();
        ad.bindView(container, clicks, creatives, new AdView2.AdViewListener() {
            @Override
            public void onAdShow(AdView2 ad) {
                AdInteractionListener listener = getListener();
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onAdClick(View view, AdView2 ad) {
                AdInteractionListener listener = getListener();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    @Override
    public void bindViews(AdLayout container) {
    }

    @Override
    public void bindIcon(final ImageView container, int corner) {
        if (container == null) {
            return;
        }
        // The view is made visible before an image is chosen; on the remote path it keeps its
        // previous image until the loader calls back.
        container.setVisibility(View.VISIBLE);
        AdContent item = ad.getAdItem();
        if (item == null) {
            container.setImageResource(R.drawable.adv_label);
            return;
        }
        String icon = item.getLabelIconUrl();
        if (TextUtils.isEmpty(icon)) {
            container.setImageResource(R.drawable.adv_label);
            return;
        }
        SdkContext.getInstance().getImageLoader().loadImage(container.getContext(), icon, new ImageLoader.Callback() {
            @Override
            public void onSuccess(Drawable drawable) {
                container.setImageDrawable(drawable);
            }

            @Override
            public void onFailure(Exception e) {
                container.setImageResource(R.drawable.adv_label);
            }
        });
    }

    @Override
    public List<AdItem> getItems() {
        return null;
    }
}
