package cn.ralvitor.ecalendar.tools.life.bean;

import com.obvenix.cbxlib.ad.NativeAdSecond;
import com.obvenix.cbxlib.ad.NativeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad of the in-house ad library (NativeAdSecond, whichever network served it), with
 * what it shows. Exposure and clicks are reported once the caller binds getNativeAd() to its
 * container.
 */
public class HtAdBean extends AdBean {
    private NativeAdSecond mNativeAd;
    private NativeInfo mInfo;

    public HtAdBean(NativeAdSecond nativeAd, NativeInfo info) {
        mNativeAd = nativeAd;
        mInfo = info;
    }

    public NativeAdSecond getNativeAd() {
        return mNativeAd;
    }

    public NativeInfo getAdInfo() {
        return mInfo;
    }

    @Override
    public String getAdType() {
        return "hongtu";
    }

    @Override
    public String getTitle() {
        return mInfo.getTitle();
    }

    @Override
    public String getDesc() {
        return mInfo.getAdInfo();
    }

    /** An app download ad (ad type 2). */
    @Override
    public boolean isAPP() {
        return mInfo.getAdType() == 2;
    }

    @Override
    public String getIconUrl() {
        return mInfo.getIocImg();
    }

    @Override
    public String getImgUrl() {
        return mInfo.getMainImg();
    }

    @Override
    public List<String> getImageArray() {
        return mInfo.getImgs() == null ? new ArrayList<String>() : mInfo.getImgs();
    }
}
