/*
 * Holds the ad server's answer as public fields with plain accessors.
 */
package com.obvadex.zkad.bean;

import java.util.List;

/**
 * The ad server's answer: its result code, message and the ads.
 */
public class ZkAdInfo {
    public int result;
    public String message;
    public List<ZKAdBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * The splash loader appends this message to its no-ad error.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null when the answer carried no ads; the splash loader checks for that before looping.
     */
    public List<ZKAdBean> getData() {
        return data;
    }

    public void setData(List<ZKAdBean> data) {
        this.data = data;
    }
}
