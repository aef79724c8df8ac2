/*
 * Singleton that fetches user source values when requestVta runs; getPlat and getQid return the
 * plat and qid keys, or empty text before an answer arrives.
 */
package com.dallara.shadow.params;

import com.dallara.shadow.device.SdkContext;

/**
 * 用户来源（平台与渠道号），来自广告服务的用户数据接口
 */
public class VtaHelper extends RemoteValues {

    public static final VtaHelper instance = new VtaHelper();

    public static VtaHelper getInstance() {
        return instance;
    }

    public void requestVta() {
        request(SdkContext.getInstance().getLogger().getUserDataUrl());
    }

    public String getPlat() {
        return get("plat");
    }

    public String getQid() {
        return get("qid");
    }

}
