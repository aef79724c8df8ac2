package cn.ralvitor.ecalendar.custom.ad;

/**
 * Stand-in for one ad of the in-house ad SDK. The stand-in SDK never returns ads, so the reports
 * do nothing and there is never a pending download or jump.
 */
public class CustomAdData {
    public String title;
    public String imageUrl;
    public String iconUrl;
    /** Shown when the ad has no title. */
    public String fallbackTitle;

    public void reportExposure() {
    }

    public void setClickInfo(long clickTime, float downX, float downY, float upX, float upY) {
    }

    public void reportClick(boolean handleAction) {
    }

    public boolean hasPendingDownload() {
        return false;
    }

    public boolean hasPendingJump() {
        return false;
    }
}
