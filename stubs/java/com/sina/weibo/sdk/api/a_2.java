// Stand-in for the Sina Weibo SDK (shrunk names): a message of text and picture.
package com.sina.weibo.sdk.api;

public class a_2 {
    /** The text part. */
    public TextObject b;
    /** The picture part. */
    public ImageObject c;
}
