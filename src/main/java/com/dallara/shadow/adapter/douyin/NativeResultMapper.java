/*
 * Builds an AdDataHolder from an AdMetaProvider by casting it to AdViewWrapper. It copies
 * description, icon, image, brand, video and landing fields from its AdItem. The wrapper's image
 * materials are serialized into a JSON array string.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.AdConstants;
import com.dallara.fs.AdMaterial;
import com.dallara.fs.AdMetaProvider;
import com.dallara.fs.ad.AdViewWrapper;
import com.dallara.fs.core.AdItem;
import com.dallara.shadow.mediation.listener.AdData;

import java.util.List;

import org.json.JSONArray;

public class NativeResultMapper {
    public static AdData mapNativeResult(AdMetaProvider ad){
        AdData adInfo = new AdDataHolder();
        try {
            // The provider must actually be an AdViewWrapper. Otherwise the cast throws, the catch
            // swallows it, and an empty holder is returned.
            AdViewWrapper wrapper = (AdViewWrapper) ad;
            AdItem data = wrapper.getAdItem();
            int interactionType = data.getAdType();

            // An ad type equal to AdConstants.TYPE_DOWNLOAD gives interaction type 2; every other
            // type gives 1.
            if(interactionType == AdConstants.TYPE_DOWNLOAD||interactionType==AdConstants.TYPE_DOWNLOAD){
                adInfo.setInteractionType(2);
            }else{
                adInfo.setInteractionType(1);
            }
            adInfo.setDescription(data.getDescription());
            adInfo.setIconUrl(data.getIconUrl());
            // Images are read from the wrapper; a null or empty list leaves itemsJson unset
            // instead of writing an empty array.
            List<AdMaterial> materials = wrapper.getImages()	;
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
