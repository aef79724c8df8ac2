/*
 * Creates one ImageLoader on the first getInstance call and returns that loader to every later
 * caller.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;

import cn.ralvitor.eloader.image.ImageLoader;

/**
 * Holds the app's one image loader.
 */
public class ImageManager {
    private static ImageManager sInstance;
    private final ImageLoader mImageLoader;

    private ImageManager(Context context) {
        mImageLoader = new ImageLoader(context);
    }

    /**
     * Only the first call's context builds the loader; contexts passed later are ignored.
     */
    public static synchronized ImageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageManager(context);
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
