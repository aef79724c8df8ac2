// Stand-in for the Weibo SDK (no registry serves it): the share result callback, under the SDK's
// shrunk names: c() success, a(error) failure, g() cancelled.
package com.sina.weibo.sdk.share;

public interface a_2 {
    void c();

    void a(com.sina.weibo.sdk.d.a_2 error);

    void g();
}
