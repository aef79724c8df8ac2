/*
 * Renders a native ad from AdData into an AdLayout supplied by the caller. render first lets the
 * subclass bind its views, then fills title, description, icon and media, sets the action button
 * text and info bar state, and collects every filled view into two parallel lists that go with the
 * callback to the five-argument bindViews. Media is rendered through the first material type in
 * the config that supportsType accepts. ListenerAdapter2 forwards only show and dismiss events to
 * a SplashCallback.
 */
package com.dallara.shadow.mediation.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.listener.AdBase;
import com.dallara.shadow.mediation.listener.AdData;
import com.dallara.shadow.mediation.listener.DownloadState;
import com.dallara.shadow.mediation.listener.AdInteractionListener;
import com.dallara.shadow.mediation.listener.SplashCallback;
import com.dallara.shadow.mediation.display.AdViewConfig;
import com.dallara.shadow.mediation.display.view.AdInfoBar;
import com.dallara.shadow.mediation.display.view.AdLayout;
import com.dallara.shadow.mediation.display.view.MediaRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NativeAdRenderer extends BaseAdItem implements NativeAd {

    public AdData adData;
    /**
     * getExtras returns this same map, not a copy, so entries callers add stay on the item.
     */
    public final Map<String, String> extras = new HashMap<>();

    public NativeAdRenderer(AdData adData) {
        this.adData = adData;
    }

    @Override
    public View createView(Context parent) {
        return null;
    }

    @Override
    public void render(AdLayout layout, AdViewConfig config, SplashCallback callback) {
        // Subclass binding runs before removeExtraViews and before any field below is filled.
        bindViews(layout);
        layout.removeExtraViews();

        TextView titleView = layout.getTitleView();
        if (titleView != null) {
            titleView.setText(getTitle());
        }

        TextView descView = layout.getDescView();
        if (descView != null) {
            descView.setText(getDescription());
        }

        ImageView iconView = layout.getIconView();
        if (iconView != null) {
            String iconUrl = getIconUrl();
            // A null or empty icon URL skips the image load and leaves the icon view as it
            // was.
            if (!TextUtils.isEmpty(iconUrl)) {
                SdkContext.getInstance().getImageLoader().loadImage(iconView.getContext(), iconView, iconUrl);
            }
        }

        MediaRenderer mediaRenderer = layout.getMediaView();
        if (mediaRenderer != null) {
            renderMedia(mediaRenderer, config);
        }

        // Both lists receive the same views in the same order: icon, title bar, title,
        // description, media root, action button, info bar; views the layout lacks are skipped.
        ArrayList<View> clickViews = new ArrayList<>();
        ArrayList<View> creativeViews = new ArrayList<>();

        if (iconView != null) {
            creativeViews.add(iconView);
            clickViews.add(iconView);
        }

        View titleBar = layout.getTitleBar();
        if (titleBar != null) {
            creativeViews.add(titleBar);
            clickViews.add(titleBar);
        }

        if (titleView != null) {
            creativeViews.add(titleView);
            clickViews.add(titleView);
        }

        if (descView != null) {
            creativeViews.add(descView);
            clickViews.add(descView);
        }

        if (mediaRenderer != null) {
            View mediaView = mediaRenderer.getRoot();
            if (mediaView != null) {
                creativeViews.add(mediaView);
                clickViews.add(mediaView);
            }

            ImageView labelView = mediaRenderer.getLabelView();
            if (labelView != null) {
                // The label view's image is left to the subclass, chosen by the config's
                // labelType.
                bindIcon(labelView, config.labelType);
            }
        }

        TextView actionButton = layout.getActionButton();
        if (actionButton != null) {
            // isDownloadAd is false in this class, so the button shows the "view details" text
            // unless a subclass overrides it; download ads get the "download now" text.
            if (isDownloadAd()) {
                actionButton.setText("立即下载");
            } else {
                actionButton.setText("查看详情");
            }
            creativeViews.add(actionButton);
            clickViews.add(actionButton);
        }

        AdInfoBar infoBar = layout.getInfoBar();
        if (infoBar != null) {
            infoBar.setSource(getSourceLabel());
            // A download ad keeps any adInfoBar state already set, for example through
            // setAdInfoBar, and starts from DownloadState(1, 0) only when none exists; the info
            // bar is added as a playback listener on every such render call. A non-download ad
            // gets a new DownloadState(-1, 0) each time.
            if (isDownloadAd()) {
                if (adInfoBar == null) {
                    adInfoBar = new DownloadState(1, 0);
                }
                addPlaybackListener(infoBar);
            } else {
                adInfoBar = new DownloadState(-1, 0);
            }
            infoBar.setState(adInfoBar);

            clickViews.add((View) infoBar);
            creativeViews.add((View) infoBar);
        }

        ViewGroup advContainer = layout.getAdvContent();
        ViewGroup clickContainer = layout.getWrapper();
        // Without a wrapper the content container also takes the clicks; advContainer itself must
        // be non-null, since its context is read.
        if (clickContainer == null) {
            clickContainer = advContainer;
        }

        bindViews(advContainer.getContext(), clickContainer, creativeViews, clickViews, callback);
    }

    public void renderMedia(MediaRenderer mediaRenderer, AdViewConfig config) {
        // Tries the config's types in order and renders only the first one this ad supports; if
        // none fit, the media view is left untouched. Example: types {4, 1} with two images fail
        // on 4, which needs three, and render type 1.
        int types[] = config.materialTypes;
        for (int i = 0; i < types.length; i++) {
            int type = types[i];
            if (supportsType(type)) {
                mediaRenderer.render(type, config, this);
                return;
            }
        }
    }

    /**
     * 子类按支持素材类型定制内容
     *
     * @param type 素材类型
     * @return true-支持该素材，false-不支持该素材
     */
    @Override
    public boolean supportsType(int type) {
        List<AdItem> items = getItems();
        if (type == 1) {
            return items.size() > 0;
        } else if (type == 2) {
            return items.size() > 0;
        } else if (type == 4) {
            return items.size() >= 3;
        } else if (type == 8) {
            // Same checks as BaseAdItem, plus type 32, which needs layout type 15.
            return getLayoutType() == 5;
        } else if (type == 32) {
            return getLayoutType() == 15;
        }
        return false;
    }

    public abstract void bindViews(AdLayout adLayout);

    public abstract void bindIcon(ImageView icon, int type);

    /**
     * 是否下载类型广告
     *
     * @return 下载类广告返回true
     */
    @Override
    public boolean isDownloadAd() {
        return false;
    }

    @Override
    public String getTitle() {
        return adData != null ? adData.getTitle() : null;
    }

    public String getSourceLabel() {
        // Empty by default, so the info bar shows no source text unless a subclass overrides it.
        return "";
    }

    @Override
    public String getDescription() {
        return adData != null ? adData.getDescription() : null;
    }

    @Override
    public String getIconUrl() {
        return adData != null ? adData.getIconUrl() : null;
    }

    @Override
    public String getCreativeId() {
        return adData != null ? adData.getCreativeId() : null;
    }

    @Override
    public String getSource() {
        return adData != null ? adData.getSource() : null;
    }

    @Override
    public int getType() {
        return adData != null ? adData.getType() : -1;
    }

    @Override
    public String getPackageName() {
        return adData != null ? adData.getPackageName() : null;
    }

    @Override
    public String getLandingUrl() {
        return adData != null ? adData.getLandingUrl() : null;
    }

    @Override
    public String getClickUrl() {
        return adData != null ? adData.getClickUrl() : null;
    }

    @Override
    public String getImpressionUrl() {
        return adData != null ? adData.getImpressionUrl() : null;
    }

    @Override
    public String getDeepLink() {
        return adData != null ? adData.getDeepLink() : null;
    }

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * The ad's kind decides its layout.
     */
    @Override
    public int getLayoutType() {
        return getAdType();
    }

    @Override
    public String getCacheKey() {
        // Null instead of BaseAdItem's uuid.
        return null;
    }

    /**
     * Adapts interaction events to a SplashCallback: show and dismiss pass through when a callback
     * is set, while click and close are dropped.
     */
    public static class ListenerAdapter2 implements AdInteractionListener {
        public AdBase adBase;
        public SplashCallback callback;

        public ListenerAdapter2(AdBase adBase, SplashCallback callback) {
            this.adBase = adBase;
            this.callback = callback;
        }

        @Override
        public void onShow() {
            if (callback != null) {
                callback.onShow();
            }
        }

        @Override
        public void onClick() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onDismiss() {
            if (callback != null) {
                callback.onDismiss();
            }
        }
    }

}
