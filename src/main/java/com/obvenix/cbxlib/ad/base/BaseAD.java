package com.obvenix.cbxlib.ad.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvenix.cbxlib.ad.ConfigADListener;
import com.obvenix.cbxlib.ad.SplashADListener;
import com.obvenix.cbxlib.ad.model.AdInfo;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Base of the ad types. adRationMap holds the configured entries per placement key (ad id plus a
 * type suffix such as "_splash"); getConfigDown tells whether that configuration has been
 * loaded. Nothing in this build loads it, so the map stays empty and every ad answers "no ad".
 */
public abstract class BaseAD {
    public static boolean isOppoInit = false;

    protected static boolean getConfigDown = false;
    protected static HashMap<String, LinkedList<AdInfo>> adRationMap = new HashMap<>();

    /** The configured entries per placement key. */
    public static HashMap<String, LinkedList<AdInfo>> getAdRations() {
        return adRationMap;
    }

    private ConfigADListener mConfigADListener;

    protected void setConfigADListener(ConfigADListener listener) {
        mConfigADListener = listener;
    }

    protected ConfigADListener getConfigADListener() {
        return mConfigADListener;
    }

    /**
     * The entry to use among a placement's entries: the first one, or null when there is none.
     */
    protected AdInfo getAdInfo(LinkedList<AdInfo> adInfos) {
        if (adInfos == null || adInfos.isEmpty()) {
            return null;
        }
        return adInfos.getFirst();
    }

    /**
     * Loads the placement key s (ad id plus type suffix). Called on the main thread.
     */
    protected abstract void handle(String s);

    /**
     * Runs on an AdExecutor thread and hands the placement key to the ad on the main thread. When
     * the context is gone the listener hears onNoAD instead.
     */
    public static class AdLoaderTask implements Runnable {
        private final BaseAD mAd;
        private final Context mContext;
        private final String mAdId;
        private final String mSuffix;
        private final SplashADListener mListener;

        public AdLoaderTask(BaseAD ad, Context context, String adId, String suffix, SplashADListener listener) {
            mAd = ad;
            mContext = context;
            mAdId = adId;
            mSuffix = suffix;
            mListener = listener;
        }

        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mContext == null) {
                        if (mListener != null) {
                            mListener.onNoAD("no context");
                        }
                        return;
                    }
                    mAd.handle(mAdId + mSuffix);
                }
            });
        }
    }
}
