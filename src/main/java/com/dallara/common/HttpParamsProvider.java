/*
 * Declares query-string parsing and building, plus string encoding and decoding, over string maps.
 */
package com.dallara.common;

import java.util.Map;

/**
 * 参数构建器，提供编解码与 Query 构造
 */
public interface HttpParamsProvider {

    Map<String, String> parseQuery(String query);

    Map<String, String> buildQuery(Map<String, String> params);

    String encode(String input);

    String decode(String input);

}
