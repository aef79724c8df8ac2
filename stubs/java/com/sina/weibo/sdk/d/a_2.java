// Stand-in for the Sina Weibo SDK (shrunk names): why a share failed.
package com.sina.weibo.sdk.d;

public class a_2 {
    /** The error code. */
    public int a;
    /** The message. */
    public String b;

    public a_2(int code, String message) {
        a = code;
        b = message;
    }
}
