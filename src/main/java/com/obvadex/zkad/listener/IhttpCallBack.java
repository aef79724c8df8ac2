package com.obvadex.zkad.listener;

/**
 * The answer to a request to the ad server: its body, or the server's message and the HTTP code.
 */
public interface IhttpCallBack {
    void onSuccess(String data);

    void onError(String msg, int code);
}
