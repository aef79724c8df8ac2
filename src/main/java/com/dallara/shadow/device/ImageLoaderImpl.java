/*
 * Loads images by URL through one BitmapLoader built on the RequestManager it is given, submitting
 * a BitmapLoadTask to the loader's executor for each request. Results come back through a
 * BitmapLoader.Listener. One variant puts the drawable straight into an ImageView; the other hands
 * it to the caller's Callback. Every request asks for CENTER_INSIDE scaling with 0 by 0 as the
 * size arguments.
 */
package com.dallara.shadow.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dallara.network.RequestManager;
import com.dallara.request.BitmapLoadTask;
import com.dallara.request.BitmapLoader;
import com.dallara.shadow.api.ImageLoader;
import com.dallara.shadow.api.NetworkResponse;

/**
 * 图片加载器实现
 */
public class ImageLoaderImpl implements ImageLoader {

    public BitmapLoader loader;

    public ImageLoaderImpl(RequestManager wrapper) {
        // This single loader and its executor serve every request made through this instance.
        loader = new BitmapLoader(wrapper, null);
    }

    @Override
    public void loadImage(final Context context, final ImageView view, String url) {
        // Only onResponse does anything; the start, finish, success and error callbacks are empty,
        // so a failed load leaves the view unchanged.
        BitmapLoader.Listener listener = new BitmapLoader.Listener() {
            @Override
            public void onResponse(BitmapLoader.Container response, boolean cached) {
                // Any exception while setting the drawable is swallowed, so a display failure
                // never reaches the caller.
                try {
                    Drawable d = response.drawable;
                    // A null drawable also leaves the view as it was.
                    if (d != null) {
                        view.setImageDrawable(d);
                    }
                } catch (Exception ue) {
                    // IGNORE
                }
            }

            @Override
            public void onSuccess(NetworkResponse<Bitmap> error) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(NetworkResponse<Bitmap> error) {
            }
        };
        // The task runs on the loader's executor, so this method returns before the image arrives.
        loader.executor.execute(new BitmapLoadTask(loader, url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE));
    }

    @Override
    public void loadImage(final Context context, final ImageView view, String url, int res) {
        // The resource id is ignored, and no placeholder is shown while loading.
        loadImage(context, view, url);
    }

    @Override
    public void loadImage(final Context context, final String url, final ImageLoader.Callback callback) {
        // The callback may be null; every use of it below is guarded.
        BitmapLoader.Listener listener = new BitmapLoader.Listener() {

            @Override
            public void onResponse(BitmapLoader.Container response, boolean cached) {
                try {
                    if (callback != null) {
                        // A null drawable is still reported as a success.
                        callback.onSuccess(response.drawable);
                    }
                } catch (Exception ue) {
                    // If the callback's own onSuccess throws, the same callback then gets
                    // onFailure, so one load can produce both calls.
                    if (callback != null) {
                        callback.onFailure(ue);
                    }
                }
            }

            @Override
            public void onSuccess(NetworkResponse<Bitmap> error) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(NetworkResponse<Bitmap> error) {
                if (callback != null) {
                    // The response passed to onError is dropped. The message holds a literal '+'
                    // just before the URL.
                    callback.onFailure(new Exception("fail to load image +" + url));
                }
            }
        };
        loader.executor.execute(new BitmapLoadTask(loader, url, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE));
    }

}
