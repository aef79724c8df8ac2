// Stand-in for the maker's cn.psea.sdk ad SDK: one ad event (view/click/remind) handed to PeacockManager.
package cn.psea.sdk;

public class ADEventBean {
    public String eventType;
    public long time;
    public String adId;
    public int posType;
    public String args;
    public int tongji_type;
    public String tongji_url;

    public ADEventBean(String eventType, long time, long adId, int posType, String args) {
        this(eventType, time, String.valueOf(adId), posType, args);
    }

    public ADEventBean(String eventType, long time, String adId, int posType, String args) {
        this.eventType = eventType;
        this.time = time;
        this.adId = adId;
        this.posType = posType;
        this.args = args;
    }
}
