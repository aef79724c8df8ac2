package cn.ralvitor.ecalendar.tools.life.bean;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Toutiao feed ad. The SDK reports exposure and clicks on its registered views.
 */
public class ToutiaoAdBean extends AdBean {

    private TTFeedAd mData;

    public ToutiaoAdBean(TTFeedAd data) {
        mData = data;
    }

    @Override
    public boolean isAPP() {
        return false;
    }

    @Override
    public void onClicked(View v) {
    }

    @Override
    public void onExposured(View v) {
    }

    @Override
    public String getAdType() {
        return "toutiao";
    }

    @Override
    public String getDesc() {
        return mData.getTitle();
    }

    @Override
    public String getSourceIcon() {
        return "";
    }

    @Override
    public String getTitle() {
        return mData.getTitle();
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImgUrl() {
        return "";
    }

    @Override
    public List<String> getImageArray() {
        return new ArrayList<>();
    }

    /**
     * Image URLs of a multi-image ad; empty when the SDK gives none.
     */
    public ArrayList<String> getImageList() {
        return new ArrayList<>();
    }
}
