package cn.ralvitor.ecalendar.tools.life.bean;

import android.view.View;

import cn.ralvitor.ecalendar.custom.ad.CustomAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed ad from the custom (liyue) ad SDK. Exposure and clicks are reported through the SDK data.
 */
public class LiyueAd extends AdBean {
    private final CustomAdData mData;
    /** Whether the ad has been shown in a feed. */
    public boolean shown;

    public LiyueAd(CustomAdData data) {
        mData = data;
    }

    /**
     * The custom SDK data carries no app-download flag, so these ads count as web ads.
     */
    @Override
    public boolean isAPP() {
        return false;
    }

    @Override
    public void onClicked(View v) {
        mData.reportClick(true);
    }

    @Override
    public void onExposured(View v) {
        mData.reportExposure();
    }

    @Override
    public String getAdType() {
        return "liyue";
    }

    @Override
    public String getDesc() {
        return mData.title;
    }

    @Override
    public String getSourceIcon() {
        return mData.iconUrl;
    }

    @Override
    public String getTitle() {
        return mData.title;
    }

    @Override
    public String getIconUrl() {
        return mData.iconUrl;
    }

    @Override
    public String getImgUrl() {
        return mData.imageUrl;
    }

    @Override
    public List<String> getImageArray() {
        List<String> images = new ArrayList<>();
        images.add(mData.imageUrl);
        return images;
    }

    public List<String> getImageList() {
        return getImageArray();
    }

    public void markShown() {
        shown = true;
    }
}
