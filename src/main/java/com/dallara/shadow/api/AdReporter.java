package com.dallara.shadow.api;

/**
 * 宿主的请求结果上报，随 RequestManager 创建
 */
public interface AdReporter {

    /**
     * Told of each request that failed, with its address and the reason.
     */
    void onRequestFailed(String url, Exception error);

}
