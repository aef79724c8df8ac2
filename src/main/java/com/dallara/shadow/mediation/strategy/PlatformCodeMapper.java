/*
 * Translates one-character platform codes into numeric platform types, and derives a 16-character
 * key from the configured app key and a slot id.
 */
package com.dallara.shadow.mediation.strategy;

import android.text.TextUtils;

import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.listener.AdCodeResolver;

/**
 * 平台码映射
 */
public class PlatformCodeMapper implements AdCodeResolver {

    @Override
    public int toPlatformType(String name, String code) {
        // Comparison is case-sensitive. A null or unknown code gives -1, and three different codes
        // share type 2.
        if ("4".equals(code)) {
            return 1;
        } else if ("E".equals(code) || "K".equals(code) || "o".equals(code)) {
            return 2;
        } else if ("1".equals(code)) {
            return 4;
        } else if ("A".equals(code)) {
            return 3;
        } else if ("q".equals(code)) {
            return 6;
        }
        return -1;
    }

    @Override
    public String buildKey(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return null;
        }

        String appKey = SdkContext.getInstance().getAdRequestConfig().getAppKey();
        // The key is the first 16 characters of md5(appKey + slotId). An empty digest, or one
        // shorter than 16 characters, yields null.
        String sign = SdkContext.getInstance().md5(appKey + slotId);
        if (TextUtils.isEmpty(sign)) {
            return null;
        }

        if (sign.length() < 16) {
            return null;
        }

        return sign.substring(0, 16);
    }
}
