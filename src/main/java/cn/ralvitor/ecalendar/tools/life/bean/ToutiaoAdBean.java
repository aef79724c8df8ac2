package cn.ralvitor.ecalendar.tools.life.bean;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;

/**
 * Toutiao feed ad. The SDK reports exposure and clicks on its registered views.
 */
public class ToutiaoAdBean extends AdBean {

    private TTFeedAd mData;

    public ToutiaoAdBean(TTFeedAd data) {
        mData = data;
    }

    @Override
    public String getAdType() {
        return "toutiao";
    }

    public TTFeedAd getTouTiaoAd() {
        return mData;
    }

    @Override
    public String getTitle() {
        return mData.getTitle();
    }

    /**
     * The SDK reports clicks and exposure of the views in the container.
     */
    public void registerViewForInteraction(View container, TTNativeAd.AdInteractionListener listener) {
        mData.registerViewForInteraction((ViewGroup) container, container, listener);
    }

    /**
     * Image URLs of a multi-image ad; the SDK gives none here.
     */
    public ArrayList<String> getImageList() {
        return new ArrayList<>();
    }
}
