// Stand-in for the Shanyan one-key login SDK: answers "not signed in" (the auth page never opens).
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

public class OneKeyLoginManager {
    private static final int CODE_NOT_AVAILABLE = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public interface OpenLoginAuthListener {
        void getOpenLoginAuthStatus(int code, String result);
    }

    public interface OneKeyLoginListener {
        void getOneKeyLoginStatus(int code, String result);
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setAuthThemeConfig(Object uiConfig) {
    }

    /**
     * The auth page cannot be opened, so the open listener hears a failure code and the login
     * listener is never called.
     */
    public void openLoginAuth(boolean autoFinish, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (openListener != null) {
                    openListener.getOpenLoginAuthStatus(CODE_NOT_AVAILABLE, "one-key login not available");
                }
            }
        });
    }

    /**
     * Closes the auth page; there is none here.
     */
    public void b() {
    }
}
