package cn.ralvitor.ecalendar.tools.life.bean;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;

/**
 * GDT native ad. Exposure and clicks are reported by the SDK once the caller binds
 * getGDTMediaAd() to its container.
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
    public String getAdType() {
        return "gdt";
    }

    @Override
    public String getTitle() {
        return mData.getTitle();
    }

    /**
     * Image URLs of a multi-image ad; the SDK gives none here.
     */
    public ArrayList<String> getImageList() {
        return new ArrayList<>();
    }
}
