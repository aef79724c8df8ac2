// Stand-in for the Toutiao (Pangle) ad SDK: a native ad that takes the clicks on the app's views.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);
}
