package com.dallara.shadow.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个请求都带的公共参数，由 ParamsHelper 填写
 */
public class CommonParams {

    public static final Map<String, String> params = new HashMap<>();

    /**
     * A copy, so a request may add its own values.
     */
    public static synchronized Map<String, String> getParams() {
        return new HashMap<>(params);
    }

    public static synchronized void putAll(Map<String, String> values) {
        params.putAll(values);
    }

}
