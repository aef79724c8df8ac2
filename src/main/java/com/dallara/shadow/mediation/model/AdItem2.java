/*
 * Contract for a loaded mediation ad as the pools and renderers see it: AdPool reads isShown,
 * isExpired and the priority bits to pick or evict items, and ActivityBoundPool uses
 * requiresActivity and getActivity to tie items to an Activity.
 */
package com.dallara.shadow.mediation.model;

import android.app.Activity;

import com.dallara.shadow.mediation.api.MediationAd;
import com.dallara.shadow.mediation.listener.CrazyClickListener;
import com.dallara.shadow.mediation.listener.PlaybackListener;
import com.dallara.shadow.mediation.report.ReportListener;

public interface AdItem2 extends MediationAd {

    boolean isShown();

    boolean isDownloadAd();

    void setPriority(int priority);

    /**
     * A bit mask; AdPool matches an item when it shares any bit with the requested type.
     */
    int getPriority();

    Activity getActivity();

    void setAdInfo(AdInfo layout);

    void setLoaded(boolean loaded);

    String getCacheKey();

    boolean requiresActivity();

    boolean isExpired();

    void addPlaybackListener(PlaybackListener callback);

    void setReportListener(ReportListener reportListener);

    int getLayoutType();

    /**
     * Whether the ad's shows and clicks are reported.
     */
    boolean hasAdData();

    void setCrazyClickListener(CrazyClickListener listener);
}
