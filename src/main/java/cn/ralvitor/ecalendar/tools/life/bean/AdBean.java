package cn.ralvitor.ecalendar.tools.life.bean;

import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded feed ad, whatever SDK or server it came from. Loaders cache these and hand them to
 * ETADLayout; showNum counts how often the same ad has been served. An SDK ad reports its own
 * exposure and clicks, and gives only a title unless its bean says more.
 */
public abstract class AdBean {

    public int showNum;

    /**
     * The SDK name, e.g. "gdt", "toutiao", "baidu".
     */
    public abstract String getAdType();

    public abstract String getTitle();

    public boolean isAPP() {
        return false;
    }

    public void onClicked(View v) {
    }

    public void onExposured(View v) {
    }

    public String getDesc() {
        return getTitle();
    }

    public String getSourceIcon() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImageArray() {
        return new ArrayList<>();
    }

    /**
     * Only GDT ads carry the SDK object, which the caller binds to a container itself.
     */
    public NativeUnifiedADData getGDTMediaAd() {
        return null;
    }
}
