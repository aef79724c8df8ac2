package cn.ralvitor.ecalendar.common.helper.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images into views with glide.
 */
public class ImageLoader {
    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    public void displayImage(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url);
    }

    public void loadImage(Context context, ImageView imageView, Object model) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(model).into(imageView);
    }

    /**
     * Loads the image as a drawable and hands it to the callback.
     */
    public void loadDrawable(Context context, String url, GlideOptions.PlaceholderOptions options,
                             final DrawableLoadCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(options.placeholderRes).error(options.errorRes))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        callback.onLoaded(resource);
                    }
                });
    }

    /**
     * Loads an animated GIF into the view and hands it to the callback as well.
     */
    public void loadGif(Context context, final ImageView imageView, String url, GlideOptions.PlaceholderOptions options,
                        final GifLoadCallback callback) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).asGif().load(url)
                .apply(new RequestOptions().placeholder(options.placeholderRes).error(options.errorRes))
                .into(new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                        imageView.setImageDrawable(resource);
                        resource.start();
                        if (callback != null) {
                            callback.onLoadSuccess(resource);
                        }
                    }
                });
    }

    public void loadImage(Context context, ImageView imageView, String url, GlideOptions.PlaceholderOptions options) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(options.placeholderRes).error(options.errorRes))
                .into(imageView);
    }
}
