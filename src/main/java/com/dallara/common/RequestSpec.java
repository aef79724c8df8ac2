/*
 * Describes a request through getters for URL, body, headers, params, tag, a Marker policy and
 * cacheability.
 */
package com.dallara.common;

import java.util.Map;

/**
 * 请求描述接口，承载 URL、Header 与参数
 */
public interface RequestSpec {

    String getUrl();

    String getBody();

    Map<String, String> getHeaders();

    String getTag();

    Map<String, String> getParams();

    Marker getPolicy();

    boolean isCacheable();

}
