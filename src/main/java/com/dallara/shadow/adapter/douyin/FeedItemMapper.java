/*
 * Converts a RewardCallback into an AdDataHolder by reading the AdItem behind it; WishAdapter uses
 * the result as its ad data at construction.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.AdMaterial;
import com.dallara.fs.RewardCallback;
import com.dallara.fs.ad.RewardVideoWrapper;
import com.dallara.fs.core.AdItem;
import com.dallara.shadow.mediation.listener.AdData;

import java.util.List;

import org.json.JSONArray;

public class FeedItemMapper {
    public static AdData mapFeedItem(RewardCallback rewardCallback){
        AdData adInfo = new AdDataHolder();
        try {
            // The cast requires a RewardVideoWrapper. If the cast fails or any getter throws, the
            // catch below swallows it and the holder comes back with only the fields set so far.
            RewardVideoWrapper wrapper = (RewardVideoWrapper) rewardCallback;
            AdItem data = wrapper.getAdItem();
            adInfo.setInteractionType(2);
            adInfo.setDescription(data.getDescription());
            adInfo.setIconUrl(data.getIconUrl());
            List<AdMaterial> materials = data.getMaterials();
            // itemsJson is left unset when there are no materials, rather than being set to an
            // empty array string.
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
