// Stand-in for the Weibo SDK: a share error; b is its message.
package com.sina.weibo.sdk.d;

public class a_2 {
    public String b;

    public a_2(String message) {
        b = message;
    }
}
