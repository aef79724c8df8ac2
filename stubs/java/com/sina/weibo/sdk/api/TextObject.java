// Stand-in for the Weibo SDK: the text part of a message; a is the text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String a;
}
