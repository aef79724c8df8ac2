// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs;

/** Where a click on an ad went down and up, and the ad view's size. */
public class AdClickInfo {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int width;
    public int height;

    public void setDownX(int x) { downX = x; }
    public void setDownY(int y) { downY = y; }
    public void setUpX(int x) { upX = x; }
    public void setUpY(int y) { upY = y; }
    public void setWidth(int w) { width = w; }
    public void setHeight(int h) { height = h; }
}
