package cn.ralvitor.ecalendar.tools.life.bean;

import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * GDT native ad. Exposure and clicks are reported by the SDK once the caller binds
 * getGDTMediaAd() to its container, so onExposured and onClicked do nothing here.
 */
public class GdtAdBean extends AdBean {

    private NativeUnifiedADData mData;

    public GdtAdBean(NativeUnifiedADData data) {
        mData = data;
    }

    @Override
    public NativeUnifiedADData getGDTMediaAd() {
        return mData;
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
        return "gdt";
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
