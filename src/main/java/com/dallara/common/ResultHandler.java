/*
 * Declares one callback, onResult, that is passed a RequestSpec.
 */
package com.dallara.common;

/**
 * 结果处理接口，回传请求数据
 */
public interface ResultHandler {

    void onResult(RequestSpec request);

}
