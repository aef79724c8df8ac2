package com.dallara.codec;

import com.coke.Coke;

import java.util.HashMap;
import java.util.Map;

/**
 * 把请求内容编码为一个参数
 */
public class QueryEncoder {

    /**
     * The encoded text travels as the single parameter "data".
     */
    public static Map<String, String> encode(String text) {
        Map<String, String> params = new HashMap<>();
        params.put("data", Coke.ep(text == null ? "" : text));
        return params;
    }

}
