/*
 * Loads a picture from a url in one of two ways. It can load straight into an ImageView,
 * optionally with a corner radius. Or it can load into a Callback, which receives either the
 * Drawable or the failure.
 */
package com.dallara.shadow.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片加载器，宿主可替换
 */
public interface ImageLoader {

    void loadImage(Context context, ImageView view, String url);

    void loadImage(Context context, ImageView view, String url, int radius);

    void loadImage(Context context, String url, Callback callback);

    interface Callback {

        void onSuccess(Drawable drawable);

        void onFailure(Exception e);

    }

}
