/*
 * Singleton that names the ad service endpoints, each getter forwarding to one Tracker url. init
 * reads the Tracker from SdkContext, and the first getter call runs init if it has not run yet;
 * the Tracker is then kept, so a Tracker later replaced in SdkContext is not seen until init runs
 * again.
 */
package com.dallara.shadow.params;

import com.dallara.common.Tracker;
import com.dallara.shadow.device.SdkContext;

/**
 * 广告服务各接口的地址，取自 SdkContext 的 Tracker
 */
public class UrlConfig {

    public static final UrlConfig instance = new UrlConfig();

    public Tracker tracker;

    public static UrlConfig getInstance() {
        return instance;
    }

    public void init() {
        tracker = SdkContext.getInstance().getLogger();
    }

    private Tracker tracker() {
        if (tracker == null) {
            init();
        }
        return tracker;
    }

    public String getAdUrl() {
        return tracker().getAdDataUrl();
    }

    public String getShowUrl() {
        return tracker().getShowUrl();
    }

    public String getClickUrl() {
        return tracker().getClickUrl();
    }

    /**
     * Some names differ from the Tracker's: the download url is the material url and the video url
     * the hbase url.
     */
    public String getDownloadUrl() {
        return tracker().getMaterialUrl();
    }

    public String getInstallUrl() {
        return tracker().getInstallUrl();
    }

    public String getReportUrl() {
        return tracker().getReportUrl();
    }

    public String getConfigUrl() {
        return tracker().getAdFixUrl();
    }

    public String getLogUrl() {
        return tracker().getBehaviorUrl();
    }

    public String getVideoUrl() {
        return tracker().getHbaseUrl();
    }

    public String getErrorUrl() {
        return tracker().getFallbackUrl();
    }

}
