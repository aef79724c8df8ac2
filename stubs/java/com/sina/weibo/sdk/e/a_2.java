// Stand-in for the Weibo SDK's share handler. No Weibo app can be reached from this build, so a
// message handed to it is answered as a failed share.
package com.sina.weibo.sdk.e;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;

public class a_2 {
    private final Activity mActivity;

    a_2(Activity activity) {
        mActivity = activity;
    }

    /** Registers the app. */
    public void a(Activity activity, AuthInfo authInfo) {
    }

    /** Whether the SDK shows its own progress. */
    public void a(boolean show) {
    }

    /** Hands a result intent of the Weibo app to the callback; none comes from this build. */
    public void a(Intent intent, com.sina.weibo.sdk.share.a_2 callback) {
    }

    /** Shares the message: reported to the activity (the callback) as failed. */
    public void a(com.sina.weibo.sdk.api.a_2 message, boolean clientOnly) {
        if (mActivity instanceof com.sina.weibo.sdk.share.a_2) {
            ((com.sina.weibo.sdk.share.a_2) mActivity).a(new com.sina.weibo.sdk.d.a_2("Weibo is not installed"));
        }
    }
}
