// Stand-in for the Sina Weibo SDK (shrunk names): the share API. The Weibo app is never installed
// here, so each share ends with the "not installed" error, told to the page that registered.
package com.sina.weibo.sdk.e;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;

public class a_2 {
    private Context mRegistered;

    a_2(Context context) {
        mRegistered = context;
    }

    /** Registers the app with its key. */
    public void a(Context context, AuthInfo authInfo) {
        mRegistered = context;
    }

    /** Turns the SDK's logging on or off. */
    public void a(boolean enable) {
    }

    /** Hands a returned result to the callback; no result comes back without the Weibo app. */
    public void a(Intent data, com.sina.weibo.sdk.share.a_2 callback) {
    }

    /** Shares the message through the Weibo app. */
    public void a(com.sina.weibo.sdk.api.a_2 message, boolean clientOnly) {
        if (!(mRegistered instanceof com.sina.weibo.sdk.share.a_2)) {
            return;
        }
        final com.sina.weibo.sdk.share.a_2 callback = (com.sina.weibo.sdk.share.a_2) mRegistered;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new com.sina.weibo.sdk.d.a_2(-1, "Weibo is not installed"));
            }
        });
    }
}
