/*
 * Holds one splash slot's timeout and its platforms in the order the service listed them; the slot
 * can show an ad only when at least one platform is listed.
 */
package com.dallara.shadow.mediation.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏广告位配置
 */
public class SplashSlotConfig {

    public long timeout;
    public List<PlatformConfig> platforms = new ArrayList<>();

    /**
     * A slot without platforms cannot show an ad.
     */
    public boolean isAvailable() {
        return !platforms.isEmpty();
    }

    public long getTimeout() {
        return timeout;
    }

    public List<PlatformConfig> getPlatforms() {
        return platforms;
    }

}
