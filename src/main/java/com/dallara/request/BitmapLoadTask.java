/*
 * Loads one image for BitmapLoader on a background thread and reports each stage on the main
 * thread through the RequestManager's handler. run first posts onStart, then serves the bitmap
 * from the loader's cache if it is there. Otherwise it downloads the bytes with fetch, measures
 * the image bounds, picks a power-of-two sample size from maxWidth and maxHeight, and decodes. A
 * successful decode is cached under its url and delivered as onSuccess, onResponse and onFinish. A
 * failure is delivered as onError and onFinish.
 */
package com.dallara.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dallara.shadow.api.NetworkResponse;

/**
 * 一张图片的加载任务，回调在主线程
 */
public class BitmapLoadTask implements Runnable {

    public final BitmapLoader loader;
    public final String url;
    public final BitmapLoader.Listener listener;
    public final int maxWidth;
    public final int maxHeight;
    public final ImageView.ScaleType scaleType;

    public BitmapLoadTask(BitmapLoader loader, String url, BitmapLoader.Listener listener,
            int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        this.loader = loader;
        this.url = url;
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        // The cache is read on the worker thread; LruCache's methods are synchronized.
        Bitmap cached = loader.cache.get(url);
        if (cached != null) {
            deliver(cached, true);
            return;
        }
        Bitmap bitmap = null;
        Exception error = null;
        try {
            byte[] data = loader.wrapper.fetch(url, null);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this decode returns no bitmap and only fills outWidth
            // and outHeight. That way a large image is measured without allocating its pixels.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            error = e;
        }
        // decodeByteArray returns null for bytes that are not an image. A null bitmap with no
        // exception therefore still counts as a failure.
        if (bitmap == null) {
            final NetworkResponse<Bitmap> response = new NetworkResponse<>(null,
                    error != null ? error : new Exception("not an image: " + url));
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(response);
                    listener.onFinish();
                }
            });
            return;
        }
        loader.cache.put(url, bitmap);
        deliver(bitmap, false);
    }

    private void deliver(final Bitmap bitmap, final boolean cached) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(new NetworkResponse<>(bitmap, null));
                listener.onResponse(new BitmapLoader.Container(url,
                        new BitmapDrawable(loader.wrapper.context.getResources(), bitmap)), cached);
                listener.onFinish();
            }
        });
    }

    /**
     * Doubles the sample size while halving both sides again would still meet each limit that is
     * set. A limit of zero or less is ignored. Example: 4000x3000 with limits 1000x1000 gives 2,
     * because 2000x1500 fits, but at 4 the height of 750 falls short, so the result stays 2.
     */
    private int sampleSize(int width, int height) {
        int size = 1;
        if (maxWidth <= 0 && maxHeight <= 0) {
            return size;
        }
        while ((maxWidth <= 0 || width / (size * 2) >= maxWidth)
                && (maxHeight <= 0 || height / (size * 2) >= maxHeight)) {
            size *= 2;
        }
        return size;
    }

    private void post(Runnable task) {
        loader.wrapper.mainHandler.post(task);
    }

}
