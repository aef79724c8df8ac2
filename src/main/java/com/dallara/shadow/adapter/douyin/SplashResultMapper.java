/*
 * Maps a SplashView2 to an AdDataHolder by casting it to SplashAdView and copying fields from its
 * AdItem, with materials serialized into a JSON array string.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.AdMaterial;
import com.dallara.fs.SplashView2;
import com.dallara.fs.ad.SplashAdView;
import com.dallara.fs.core.AdItem;
import com.dallara.shadow.mediation.listener.AdData;

import java.util.List;

import org.json.JSONArray;

public class SplashResultMapper {

    public static AdData mapSplashResult(SplashView2 ad){
        AdData adInfo = new AdDataHolder();
        try {
            // A failed cast or any getter error is caught below, returning the holder with
            // whatever was set before the failure.
            SplashAdView wrapper = (SplashAdView) ad;
            AdItem data = wrapper.getAdItem();
            // Splash data starts with interaction type 1; the AdItem's own interaction type is
            // written further down.
            adInfo.setInteractionType(1);
            adInfo.setDescription(data.getDescription());
            adInfo.setIconUrl(data.getIconUrl());
            List<AdMaterial> materials = data.getMaterials()	;
            if(materials!=null && !materials.isEmpty()){
                JSONArray array = new JSONArray();
                for(AdMaterial t : materials){
                    array.put(t.toJson());
                }
                adInfo.setItemsJson(array.toString());
            }
            adInfo.setActionText(data.getActionText());
            adInfo.setInteractionType(data.getInteractionType());
            adInfo.setImageUrl(data.getImageUrl());
            adInfo.setBrand(data.hasBrand() ? data.getBrand() : null);
            adInfo.setVideoUrl(data.getVideoUrl());
            adInfo.setLandingUrl(data.getLandingUrl());
        } catch (Exception e) {
        }
        return adInfo;
    }
}
