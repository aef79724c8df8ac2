// Stand-in for the GDT (Tencent) ad SDK: a reward video ad that always answers "no ad".
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener mListener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mListener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(new AdError(5004, "no ad"));
                }
            }
        });
    }

    /**
     * Nothing was received, so there is nothing to show.
     */
    public void showAD() {
    }

    public boolean hasShown() {
        return false;
    }

    /** No ad was received, so it has already expired. */
    public long getExpireTimestamp() {
        return 0;
    }
}
