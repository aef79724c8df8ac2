// Stand-in for the Sina Weibo SDK (shrunk names): the picture part of a message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap mBitmap;

    /** Sets the picture. */
    public void a(Bitmap bitmap) {
        mBitmap = bitmap;
    }
}
