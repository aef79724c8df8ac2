/*
 * Carries one text request's url, form params and listener for RequestManager.add. That method
 * sends a POST when params is non-empty and a GET otherwise.
 */
package com.dallara.request;

import java.util.Map;

/**
 * 文本请求：有参数时以表单 POST 发送，否则 GET
 */
public class StringRequest {

    public final String url;
    public final Map<String, String> params;
    public final Listener listener;

    public StringRequest(String url, Map<String, String> params, Listener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    public interface Listener {

        /**
         * Called on the main thread, with the body decoded as UTF-8.
         */
        void onResponse(String response);

        void onError(Exception error);

    }

}
