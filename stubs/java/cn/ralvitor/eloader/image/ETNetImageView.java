// Stand-in for the maker's image-loader SDK (eloader): an ImageView that loads a URL with Glide.
package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ETNetImageView extends ETImageView {
    private boolean mAnimationShow;

    /**
     * Callers name the same events in several ways, so every method has an empty default and the
     * view calls each name: start, then success or failure, then finish.
     */
    public interface ImageLoadCallback {
        default void onLoadStart(ETNetImageView imageView) {
        }

        default void onLoadSuccess(ETNetImageView imageView) {
        }

        default void onSuccess(ETNetImageView imageView) {
        }

        default void onImageLoaded(ETNetImageView imageView) {
        }

        default void onLoadFailed(ETNetImageView imageView, String message) {
        }

        default void onImageFailed(ETNetImageView imageView, String url) {
        }

        default void onFail(ETNetImageView imageView, String url) {
        }

        default void onLoadFinish(ETNetImageView imageView, String imagePath) {
        }

        default void onLoadFailed(ETNetImageView imageView) {
        }

        default void onLoadComplete(ETNetImageView imageView, String imagePath) {
        }
    }

    public ETNetImageView(Context context) {
        super(context);
    }

    public ETNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When set, a loaded image fades in.
     */
    public void setIsAnimationShow(boolean show) {
        mAnimationShow = show;
    }

    /**
     * The bitmap on show, or null when the drawable is not a bitmap.
     */
    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    public void loadImage(String url, int defaultResId) {
        loadImage(url, defaultResId, (ImageLoadCallback) null);
    }

    /**
     * Shows defaultResId (when > 0) while url loads, then the loaded image. Call on the main
     * thread; the callback runs there.
     */
    public void loadImage(final String url, int defaultResId, final ImageLoadCallback callback) {
        if (defaultResId > 0) {
            setImageResource(defaultResId);
        }
        if (callback != null) {
            callback.onLoadStart(this);
        }
        if (TextUtils.isEmpty(url)) {
            onFailed(url, callback);
            return;
        }
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                setImageBitmap(resource);
                if (mAnimationShow) {
                    setAlpha(0f);
                    animate().alpha(1f).setDuration(300).start();
                }
                if (callback != null) {
                    callback.onLoadSuccess(ETNetImageView.this);
                    callback.onSuccess(ETNetImageView.this);
                    callback.onImageLoaded(ETNetImageView.this);
                    callback.onLoadFinish(ETNetImageView.this, url);
                    callback.onLoadComplete(ETNetImageView.this, url);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                onFailed(url, callback);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void onFailed(String url, ImageLoadCallback callback) {
        if (callback != null) {
            callback.onLoadFailed(this, "load failed: " + url);
            callback.onImageFailed(this, url);
            callback.onFail(this, url);
            callback.onLoadFailed(this);
            callback.onLoadFinish(this, url);
            callback.onLoadComplete(this, url);
        }
    }
}
