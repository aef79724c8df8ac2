package com.dallara.shadow.mediation.config;

import com.dallara.request.StringRequest;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.engine.DefaultUrlProvider;
import com.dallara.shadow.mediation.engine.MediationManager;

import org.json.JSONObject;

/**
 * 启动时向广告服务请求广告位配置
 */
public class SdkInitializer {

    public static final SdkInitializer instance = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return instance;
    }

    /**
     * The built-in endpoints switch to their test hosts.
     */
    public void enableDebug() {
        DefaultUrlProvider.debug = true;
    }

    /**
     * Asks the ad data address for the slot configs; the answer reaches the manager's registry on
     * the main thread. A failed request leaves every slot without config.
     */
    public void start() {
        String url = SdkContext.getInstance().getAdUrl();
        SdkContext.getInstance().addRequest(new StringRequest(url, null, new StringRequest.Listener() {
            @Override
            public void onResponse(String response) {
                try {
                    String text = SdkContext.getInstance().getHttpParamsProvider().decode(response);
                    MediationManager manager = MediationManager.getInstance();
                    if (manager != null) {
                        manager.adRegistry.update(new JSONObject(text));
                    }
                } catch (Exception e) {
                    // no config
                }
            }

            @Override
            public void onError(Exception error) {
            }
        }));
    }

}
