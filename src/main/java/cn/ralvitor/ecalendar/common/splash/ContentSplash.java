package cn.ralvitor.ecalendar.common.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.psea.sdk.PeacockManager;

/**
 * Splash for a content (non-dsp) item: the app's own image or video from adData, shown without an
 * ad SDK. It is the VideoSplash controller (image, or video when one is cached) under the name
 * the start screen uses for content items.
 */
public class ContentSplash extends VideoSplash {

    public ContentSplash(Activity activity, ViewGroup adContainer, RelativeLayout skipLayout, AdItem adData, PeacockManager sdkManager, SplashAdListener listener) {
        super(activity, adContainer, skipLayout, adData, sdkManager, listener);
    }
}
