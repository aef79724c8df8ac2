/*
 * Shows a splash ad from AdSdk inside a caller's container and relays the SDK's lifecycle to the
 * mediation AdView2. On success the splash data is mapped through SplashResultMapper and offered
 * to view.showIn. The SDK view is added to the container only if showIn returns true. The finished
 * flag, set by destroy, makes the success path and the click, close and reward relays return
 * early, and failed limits error teardown to one run.
 */
package com.dallara.shadow.adapter.douyin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dallara.fs.AdConfig2;
import com.dallara.fs.AdSdk;
import com.dallara.fs.AdTaskListener;
import com.dallara.fs.SplashView2;
import com.dallara.fs.interfaces.AdEvent;
import com.dallara.shadow.mediation.listener.AdPresenter;
import com.dallara.shadow.mediation.listener.AdView2;
import com.dallara.shadow.mediation.listener.PlaybackListener;
import com.dallara.shadow.mediation.model.AdInfo;
import com.dallara.shadow.mediation.model.ResponseAdSource;

public class SplashAd2 implements AdPresenter {

    /**
     * Set on the first error that arrives before destroy; later errors still reach view.onError2
     * but skip view.onDestroy.
     */
    public boolean failed;
    /**
     * Set only by destroy and never cleared, so every guarded callback returns early after
     * destroy.
     */
    public boolean finished;


    @Override
    public void show(Activity activity, AdInfo adInfo, final ViewGroup container,  final AdView2 view) {
        AdSdk adSdk = AdSdk.getInstance(activity.getApplicationContext());
        adSdk.getLoader().showSplash(new AdConfig2.Builder()
                .setAdType(1)
                .setAppId(adInfo.appId)
                .setAdWidth(adInfo.adWidth)
                .setAdHeight(adInfo.adHeight)
                .setSlotId(adInfo.slotId)
                .setUserId(adInfo.userId)
                .setExtra(adInfo.extra)
                .setSceneId(adInfo.sceneId)
                .setTag(adInfo.tag)
                .build(), new AdTaskListener.SplashCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                if(view != null){
                    view.onError2(errCode,errMsg);
                }
                if(SplashAd2.this.finished){
                    return;
                }
                if(SplashAd2.this.failed){
                    return;
                }
                SplashAd2.this.failed = true;
                if(view != null){
                    view.onDestroy();
                }
            }

            @Override
            public void onSuccess(final SplashView2 splashView) {
                // onShow is sent before the finished check, so the view hears of a loaded ad even
                // after destroy, although nothing is then shown.
                if(view != null){
                    view.onShow();
                }
                if(SplashAd2.this.finished){
                    return;
                }
                boolean result = false;
                if(view != null){

                    // The anonymous subclass hooks addPlaybackListener, so the SDK event bridge is
                    // attached to the splash view only once a playback listener is registered.
                    ResponseAdSource wrapper = new ResponseAdSource(SplashResultMapper.mapSplashResult(splashView)){

                        @Override
                        public void addPlaybackListener(PlaybackListener playbackListener) {
                            super.addPlaybackListener(playbackListener);
                            SplashAd2.this.attachSplashAd(splashView, this);
                        }
                    };
                    // With a null view, result stays false and the splash view is never added to
                    // the container, though its listener is still set below.
                    result = view.showIn(container, wrapper);
                }
                SplashView2.SplashListener splashListener = new SplashView2.SplashListener(){

                    @Override
                    public void onViewDisplay(View v) {

                    }

                    @Override
                    public void onClick(View v) {
                        if(SplashAd2.this.finished){
                            return;
                        }
                        if(view != null){
                            view.onClick();
                        }
                    }

                    @Override
                    public void onClose() {
                        if(SplashAd2.this.finished){
                            return;
                        }
                        if(view != null){
                            view.onClose();
                        }
                    }

                    @Override
                    public void onReward() {
                        if(SplashAd2.this.finished){
                            return;
                        }
                        if(view != null){
                            view.onReward();
                        }
                    }
                };
                splashView.setListener(splashListener);

                if(result){
                    container.addView(splashView.getView());

                }



            }
        });
    }


    @Override
    public void destroy() {
        this.finished = true;
    }

    /**
     * Holds the single AdEvent bridge; once it is set, attachSplashAd ignores further calls, so
     * repeated listener registration never attaches twice.
     */
    public AdEvent cachedAd;

    /**
     * Does nothing when the wrapper has no ad data. Otherwise it creates the bridge through
     * AdEventDispatcher and hands it to splashView.handleEvent.
     */
    private void attachSplashAd(SplashView2 splashView, ResponseAdSource wrapper){
        if(!wrapper.hasAdData()){
            return;
        }
        if(cachedAd != null){
            return;
        }
        AdEvent event =  AdEventDispatcher.createListener(wrapper);
        cachedAd = event;
        splashView.handleEvent(cachedAd);
    }

}
