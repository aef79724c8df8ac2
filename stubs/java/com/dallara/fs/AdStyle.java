// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs;

/** How a feed ad looks. */
public class AdStyle {
    public static final int LARGE_IMAGE = 1;
    public static final int SMALL_IMAGE = 2;
    public static final int GROUP_IMAGE = 3;
    public static final int VIDEO = 4;
}
