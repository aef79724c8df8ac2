/*
 * Holds the state shared by the splash ad types: the host activity, the container the ad is drawn
 * into and the listener, which are set here, plus the ad data and SDK manager, which subclasses
 * assign. Subclasses supply load, show and dismiss, and onShowComplete is a no-op hook.
 */
package cn.ralvitor.ecalendar.common.splash;

import android.app.Activity;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.psea.sdk.PeacockManager;

public abstract class BaseSplash {

    public boolean isDestroyed = false;
    protected ViewGroup adContainer;
    protected SplashAdListener listener;
    protected Activity activity;
    protected AdItem adData;
    protected PeacockManager sdkManager;

    public BaseSplash(Activity activity, ViewGroup adContainer, SplashAdListener listener) {
        this.activity = activity;
        this.adContainer = adContainer;
        this.listener = listener;
    }

    abstract void loadAd();

    abstract void showAd();

    abstract void dismiss();

    public void onShowComplete(){}

}
