package com.obvadex.zkad.bean;

import android.view.ViewGroup;

/**
 * What an ad request asks for: the position, how many ads, the view width in dp (0: the default)
 * and the container the ad is shown in.
 */
public class ZkAdRequest {
    public String positionId;
    public int count = 1;
    public float expressViewWidth;
    public ViewGroup view;

    public ZkAdRequest(String positionId, ViewGroup view) {
        this.positionId = positionId;
        this.view = view;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getCount() {
        return count;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public ViewGroup getView() {
        return view;
    }
}
