// Stand-in for the Weibo SDK: a message to share; b is its text part, c its image part.
package com.sina.weibo.sdk.api;

public class a_2 {
    public TextObject b;
    public ImageObject c;
}
