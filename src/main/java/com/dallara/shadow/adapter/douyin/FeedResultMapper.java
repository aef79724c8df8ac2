/*
 * Builds an AdDataHolder from an AdView2 result by casting it to AdViewWrapper. It copies text,
 * icon, image, brand, video and landing fields from the wrapper's AdItem. The view's image
 * materials are serialized into one JSON array string.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.AdConstants;
import com.dallara.fs.AdMaterial;
import com.dallara.fs.AdView2;
import com.dallara.fs.ad.AdViewWrapper;
import com.dallara.fs.core.AdItem;
import com.dallara.shadow.mediation.listener.AdData;

import java.util.List;

import org.json.JSONArray;

public class FeedResultMapper {

    public static AdData mapFeedResult(AdView2 ad){
       AdData adInfo = new AdDataHolder();
        // Any failure, including a failed cast, is swallowed, so callers always get a holder back,
        // possibly only partly filled.
        try {
            AdViewWrapper wrapper = (AdViewWrapper) ad;
            AdItem data = wrapper.getAdItem();
            // The ad type picks interaction type 2 when it equals AdConstants.TYPE_DOWNLOAD and 1
            // for any other value.
            int interactionType = data.getAdType();

            if(interactionType == AdConstants.TYPE_DOWNLOAD||interactionType==AdConstants.TYPE_DOWNLOAD){
                adInfo.setInteractionType(2);
            }else{
                adInfo.setInteractionType(1);
            }
            adInfo.setDescription(data.getDescription());
            adInfo.setIconUrl(data.getIconUrl());
            // Materials here come from ad.getImages() on the view itself, not from the AdItem as
            // in the reward and splash mappers.
            List<AdMaterial> materials = ad.getImages();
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
