// Stand-in for the Toutiao (Pangle) ad SDK: one feed ad (never produced by the stand-in).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    String getTitle();

    int getImageMode();
}
