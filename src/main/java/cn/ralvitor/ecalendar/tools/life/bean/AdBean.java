package cn.ralvitor.ecalendar.tools.life.bean;

import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * One loaded feed ad, whatever SDK or server it came from. Loaders cache these and hand them to
 * ETADLayout; showNum counts how often the same ad has been served.
 */
public abstract class AdBean {

    public int showNum;

    public abstract boolean isAPP();

    public abstract void onClicked(View v);

    public abstract void onExposured(View v);

    /**
     * The SDK name, e.g. "gdt", "toutiao", "baidu".
     */
    public abstract String getAdType();

    public abstract String getDesc();

    public abstract String getSourceIcon();

    public abstract String getTitle();

    public abstract String getIconUrl();

    public abstract String getImgUrl();

    public abstract List<String> getImageArray();

    /**
     * Only GDT ads carry the SDK object, which the caller binds to a container itself.
     */
    public NativeUnifiedADData getGDTMediaAd() {
        return null;
    }
}
