// Stand-in for the Sina Weibo SDK (shrunk names): the text part of a message.
package com.sina.weibo.sdk.api;

public class TextObject {
    /** The text. */
    public String a;
}
