/*
 * Requests video ads from the SDK with the same preload call and request fields as the feed
 * loader, and turns the reply into DouYinVideoAd objects. VideoLoadCallback posts the reply to the
 * main handler, where VideoSuccessTask calls buildAdList and passes the result to the
 * ResultCallback.
 */
package com.dallara.shadow.adapter.douyin;

import android.content.Context;

import com.dallara.fs.AdConfig2;
import com.dallara.fs.AdSdk;
import com.dallara.fs.AdView2;
import com.dallara.shadow.mediation.listener.Loader;
import com.dallara.shadow.mediation.listener.ResultCallback;
import com.dallara.shadow.mediation.model.AdInfo;
import com.dallara.shadow.mediation.model.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class DouYinVideoLoader implements Loader<NativeAd> {

    // Gives the posted result task access to the private conversion.
    public static List buildAdList(DouYinVideoLoader loader, AdInfo info, List ads) {
        return loader.convertAds(info, ads);
    }

    @Override
    public void load(Context context, AdInfo info, ResultCallback<NativeAd> callback) {
        AdSdk.getInstance(context).getAdManager()
                .preload(new AdConfig2.Builder()
                        .setCodeId(info.codeId)
                        .setAdCount(info.adCount)
                        .setImageWidth(info.imageWidth)
                        .setImageHeight(info.imageHeight)
                        .setUserId(info.userId)
                        .setChannel(info.channel)
                        .setSubChannel(info.subChannel)
                        .setCategory(info.category)
                        .setExtra(info.extra)
                        .build(), new VideoLoadCallback(this, callback, info));
    }

    /**
     * Null or empty input gives null; ads that are not VIDEO style report -1 and are left out, so
     * five ads of which two are videos give a list of two.
     */
    private List<NativeAd> convertAds(AdInfo info, List<AdView2> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        ArrayList<NativeAd> adList = new ArrayList<>(ads.size());
        for (AdView2 ad : ads) {
            DouYinVideoAd ada = new DouYinVideoAd(ad);
            if (ada.getAdType() != -1) {
                adList.add(ada);
            }
        }
        return adList;
    }
}
