/*
 * Pairs a result with an error. BitmapLoadTask sets exactly one of the two.
 */
package com.dallara.shadow.api;

/**
 * 一次网络请求的结果
 */
public class NetworkResponse<T> {

    public final T result;
    public final Exception error;

    public NetworkResponse(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

}
