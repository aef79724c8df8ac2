/*
 * Read-only view of one piece of ad content: texts, icon, impression, click and landing URLs, deep
 * link, package, layout, child items, type, duration, source and extras. It also has a validity
 * check and a recycle hook.
 */
package com.dallara.shadow.mediation.listener;

import com.dallara.shadow.mediation.model.AdInfo;
import com.dallara.shadow.mediation.model.AdItem;

import java.util.List;
import java.util.Map;

public interface AdContent {

    String getTitle();

    String getDescription();

    String getIconUrl();

    AdInfo getLayout();

    boolean isValid();

    List<AdItem> getItems();

    String getImpressionUrl();

    String getClickUrl();

    int getType();

    String getCreativeId();

    String getSource();

    void recycle();

    String getLandingUrl();

    String getPackageName();

    String getDeepLink();

    int getDuration();

    Map<String, String> getExtras();

}
