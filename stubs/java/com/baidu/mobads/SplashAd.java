// Stand-in for the Baidu ad SDK: a splash ad that always answers "no ad".
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.RequestParameters;

public class SplashAd {
    private final SplashLpCloseListener mListener;

    /**
     * Starts the request at once.
     */
    public SplashAd(Context context, ViewGroup container, SplashLpCloseListener listener, String adPlaceId,
                    boolean canClick, RequestParameters params) {
        mListener = listener;
        load();
    }

    /**
     * Fetch only: the request starts with load().
     */
    public SplashAd(Context context, ViewGroup container, SplashLpCloseListener listener, String adPlaceId,
                    boolean canClick, RequestParameters params, int timeout, boolean displayDownloadInfo,
                    boolean popDialogIfDownload) {
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdFailed("no ad");
                }
            }
        });
    }

    /**
     * Nothing was loaded, so there is nothing to show.
     */
    public void show() {
    }

    public void destroy() {
    }
}
