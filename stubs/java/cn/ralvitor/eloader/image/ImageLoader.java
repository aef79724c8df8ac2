// Stand-in for the maker's image-loader SDK (eloader): loads a bitmap from a URL with Glide.
package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.ralvitor.eloader.core.LoadException;
import cn.ralvitor.eloader.core.request.LoadMode;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {
    private final Context mContext;

    /**
     * The result of a load. Callers override one name of each pair: onLoaded or onLoadResult,
     * onLoadFailed or onLoadError.
     */
    public abstract static class ImageLoadCallback {
        /**
         * isImmediately is true for a result served synchronously from memory; Glide results
         * here always arrive later, so it is false.
         */
        public void onLoaded(ImageResult result, boolean isImmediately) {
            onLoadResult(result, isImmediately);
        }

        public void onLoadResult(ImageResult result, boolean isImmediately) {
        }

        public void onLoadFailed(LoadException e) {
            onLoadError(e);
        }

        public void onLoadError(LoadException e) {
        }
    }

    public static class ImageResult {
        private final Bitmap mBitmap;

        ImageResult(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    public ImageLoader(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Loads url scaled to fit size x size pixels. Must be called on the main thread; the callback
     * runs there too.
     */
    public void load(final String url, final ImageLoadCallback callback, int size, LoadMode mode,
                     boolean onlyFromCache, boolean skipMemoryCache) {
        RequestOptions options = new RequestOptions()
                .onlyRetrieveFromCache(onlyFromCache)
                .skipMemoryCache(skipMemoryCache);
        Glide.with(mContext).asBitmap().load(url).apply(options).into(new CustomTarget<Bitmap>(size, size) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onLoaded(new ImageResult(resource), false);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onLoadFailed(new LoadException("load failed: " + url));
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
