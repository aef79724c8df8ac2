/*
 * Holds what image loads share: the RequestManager used to download and to post callbacks, an
 * LruCache of decoded bitmaps keyed by url, and a two-thread pool. BitmapLoadTask reads these
 * through this object and reports through Listener. On success it hands over a Container with the
 * url and a drawable made from the bitmap.
 */
package com.dallara.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.dallara.network.RequestManager;
import com.dallara.shadow.api.NetworkResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：下载、解码并按地址缓存
 */
public class BitmapLoader {

    public final RequestManager wrapper;
    /**
     * LruCache(20) counts entries, not bytes, because sizeOf is not overridden. Twenty images are
     * kept whatever their size.
     */
    public final LruCache<String, Bitmap> cache;
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * With a null cache, a small in-memory one of 20 images is used.
     */
    public BitmapLoader(RequestManager wrapper, LruCache<String, Bitmap> cache) {
        this.wrapper = wrapper;
        this.cache = cache != null ? cache : new LruCache<String, Bitmap>(20);
    }

    public static class Container {
        public final String url;
        public final Drawable drawable;

        public Container(String url, Drawable drawable) {
            this.url = url;
            this.drawable = drawable;
        }
    }

    public interface Listener {

        /**
         * cached is true when the bitmap came from the cache instead of a download.
         */
        void onResponse(Container response, boolean cached);

        void onSuccess(NetworkResponse<Bitmap> response);

        void onStart();

        void onFinish();

        void onError(NetworkResponse<Bitmap> error);

    }

}
