package cn.ralvitor.ecalendar.tools.life.ad;

/**
 * One place to load an ad from: the SDK name ("toutiao", "gdt", ...) and the SDK's ad slot id.
 */
public class AdSlotInfo {
    public String sdk;
    public String adId;

    public AdSlotInfo(String sdk, String adId) {
        this.sdk = sdk;
        this.adId = adId;
    }
}
