// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs.task;

import android.os.Handler;
import android.os.Looper;

import java.util.function.BiConsumer;

/** The SDK's ad server: it cannot be reached here, so every task hears "no ad" on the main thread. */
public class AdServer {

    public static void noAd(BiConsumer<Integer, String> onError) {
        new Handler(Looper.getMainLooper()).post(() -> onError.accept(20001, "no ad"));
    }
}
