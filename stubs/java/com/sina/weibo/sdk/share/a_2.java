// Stand-in for the Sina Weibo SDK (shrunk names): told how a share ended.
package com.sina.weibo.sdk.share;

public interface a_2 {
    /** The share went through. */
    void c();

    /** The share failed. */
    void a(com.sina.weibo.sdk.d.a_2 error);

    /** The user cancelled. */
    void g();
}
