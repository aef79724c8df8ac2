package cn.ralvitor.ecalendar.bean.net.mine;

/**
 * How a payment ended: payStatus ("success", "cancel", "invalid", "unknown", "orderError") and a
 * text for the user.
 */
public class SsyPayResult {
    public String payStatus;
    public String payDesc;

    public SsyPayResult(String payStatus, String payDesc) {
        this.payStatus = payStatus;
        this.payDesc = payDesc;
    }
}
