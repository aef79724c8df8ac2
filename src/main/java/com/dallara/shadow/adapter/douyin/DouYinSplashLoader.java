/*
 * Requests one splash ad from the SDK through runTask and wraps the reply in a DouYinSplashAd.
 * SplashLoadCallback posts the reply to the main handler, where SplashSuccessTask calls
 * buildAdList and hands the list to the ResultCallback.
 */
package com.dallara.shadow.adapter.douyin;

import android.content.Context;

import com.dallara.fs.AdConfig2;
import com.dallara.fs.AdMetaProvider;
import com.dallara.fs.AdSdk;
import com.dallara.shadow.mediation.listener.Loader;
import com.dallara.shadow.mediation.listener.ResultCallback;
import com.dallara.shadow.mediation.model.AdInfo;
import com.dallara.shadow.mediation.model.RewardAd;

import java.util.ArrayList;
import java.util.List;

public class DouYinSplashLoader implements Loader<RewardAd> {

    // Gives the posted result task access to the private conversion.
    public static List buildAdList(DouYinSplashLoader loader, AdInfo info, AdMetaProvider data) {
        return loader.convertAd(info, data);
    }

    @Override
    public void load(Context context, AdInfo info, ResultCallback<RewardAd> callback) {
        // The ad count is fixed at 1 regardless of info.adCount, which matches convertAd building
        // at most one ad.
        AdSdk.getInstance(context).getAdManager()
                .runTask(new AdConfig2.Builder()
                        .setCodeId(info.codeId)
                        .setAdCount(1)
                        .setImageWidth(info.imageWidth)
                        .setImageHeight(info.imageHeight)
                        .setUserId(info.userId)
                        .setChannel(info.channel)
                        .setSubChannel(info.subChannel)
                        .setCategory(info.category)
                        .setExtra(info.extra)
                        .build(), new SplashLoadCallback(this, callback, info));
    }

    /**
     * A null provider gives null rather than an empty list; otherwise the list holds exactly one
     * ad.
     */
    private List<RewardAd> convertAd(AdInfo info, AdMetaProvider data) {
        if (data == null) {
            return null;
        }
        ArrayList<RewardAd> adList = new ArrayList<>(1);
        DouYinSplashAd ad = new DouYinSplashAd(data);
        adList.add(ad);
        return adList;
    }
}
