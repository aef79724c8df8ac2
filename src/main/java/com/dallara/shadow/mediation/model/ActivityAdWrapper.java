/*
 * Adapts one AdData record into an interstitial ad item: every content getter reads straight from
 * adData and falls back to null, or -1 for the type, when it is absent. Showing goes through the
 * final show(Activity, AdListener), which stores a null-safe forwarding listener in adListener and
 * then calls the subclass's show(Activity), so subclasses fire their events on adListener.
 * Interaction callbacks reach the app's listener through the dispatcher that BaseAdItem creates.
 */
package com.dallara.shadow.mediation.model;

import android.app.Activity;
import android.text.TextUtils;

import com.dallara.shadow.mediation.listener.AdData;
import com.dallara.shadow.mediation.listener.AdInteractionListener;
import com.dallara.shadow.mediation.listener.AdListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityAdWrapper extends BaseAdItem implements InterstitialAd {

    public AdData adData;
    /**
     * Replaced on every show call and null until the first one, so a subclass should not fire
     * events on it before show has run.
     */
    public AdListener adListener;

    public ActivityAdWrapper(AdData adData) {
        this.adData = adData;
    }

    @Override
    public void setInteractionListener(AdInteractionListener listener) {
        super.setInteractionListener(listener);
    }

    @Override
    public final boolean show(Activity activity, AdListener listener) {
        // Wraps the caller's listener so each event is dropped, not failed, when that listener is
        // null; the subclass can then call adListener without null checks.
        this.adListener = new AdListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onError(AdLoadException error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onComplete(AdStatus status) {
                if (listener != null) {
                    listener.onComplete(status);
                }
            }
        };
        // The subclass display runs only after adListener is set, so events it fires synchronously
        // already reach the caller; the true result does not depend on whether the display worked.
        show(activity);
        return true;
    }

    public abstract void show(Activity activity);

    @Override
    public List<AdItem> getItems() {
        if (TextUtils.isEmpty(adData.getImageUrl())) {
            return null;
        }
        AdItem item = new AdItem(adData.getImageUrl());
        ArrayList<AdItem> items = new ArrayList<>();
        items.add(item);
        return items;
    }

    @Override
    public String getTitle() {
        return adData != null ? adData.getTitle() : null;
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

    /**
     * Interaction type 2: a click downloads an app.
     */
    @Override
    public boolean isDownloadAd() {
        return adData != null && adData.getInteractionType() == 2;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

}
