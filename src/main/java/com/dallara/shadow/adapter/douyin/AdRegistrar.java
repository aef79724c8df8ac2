/*
 * Initialises the ad SDK with the given config, then registers one loader per ad kind with the
 * requester, each under a key from AdUtil.hashParams, plus a SplashAdFactory listener under id 1.
 * The SDK init call runs before any loader is registered.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.AdSdk;
import com.dallara.fs.SdkConfig;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.core.AdRequester;
import com.dallara.shadow.util.AdUtil;

public class AdRegistrar {

    public static void registerAdapters(AdRequester requester, SdkConfig factory) {
        AdSdk.getInstance(SdkContext.getInstance().getContext()).init(factory);

        DouYinFeedLoader feedLoader = new DouYinFeedLoader();
        AdLoader adLoader = new AdLoader();
        requester.registerLoader(AdUtil.hashParams(1, 1, 1), feedLoader);
        requester.registerLoader(AdUtil.hashParams(1, 2, 0), adLoader);

        DouYinSplashLoader splashLoader = new DouYinSplashLoader();
        requester.registerLoader(AdUtil.hashParams(1, 5, 0), splashLoader);

        requester.registerLoader(AdUtil.hashParams(1, 6, 3), new DouYinVideoLoader());
        requester.registerListener(1, new SplashAdFactory());
    }
}
