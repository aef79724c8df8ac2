// Stand-in for the Toutiao (Pangle) ad SDK: one image of a feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
