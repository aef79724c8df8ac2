// Stand-in for the Toutiao (Pangle) ad SDK: one feed ad (never produced by the stand-in).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {
    String getTitle();

    int getImageMode();

    List<TTImage> getImageList();

    TTImage getVideoCoverImage();
}
