// Stand-in for the Getui push SDK: registers nothing and delivers no push.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private boolean mPushOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * No client is registered, so there is no client id.
     */
    public String getClientid(Context context) {
        return null;
    }

    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        return 0;
    }

    public boolean sendFeedbackMessage(Context context, String actionId, String taskId, int feedbackCode) {
        return false;
    }

    /**
     * There is no push server here, so nothing connects and no message arrives.
     */
    public void initialize(Context context) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
    }

    public void turnOnPush(Context context) {
        mPushOn = true;
    }

    public void turnOffPush(Context context) {
        mPushOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return mPushOn;
    }
}
