/*
 * Wraps Glide loads for views and callbacks behind one shared instance. Each method first returns
 * without loading when the context or view (or, for loadDrawable, the callback) is null. It then
 * builds a Glide request tied to the context's lifecycle. The request is either plain, with
 * rounded corners, with placeholder and error drawables, delivered as a bare drawable, or played
 * as a GIF. The GIF request reports to a listener on success and on failure.
 */
package cn.ralvitor.ecalendar.common.helper.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images into views with glide.
 */
public class ImageLoader {
    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    public void displayImage(Context context, ImageView imageView, String url) {
        // A three-argument call resolves to the Object overload, so a String URL ends up there.
        loadImage(context, imageView, url);
    }

    public void loadImage(Context context, ImageView imageView, Object model) {
        if (context == null || imageView == null) {
            return;
        }
        // model can be anything Glide accepts, such as a URL string, file or resource id.
        // Glide.with(context) ends the request along with that activity or fragment.
        Glide.with(context).load(model).into(imageView);
    }

    /**
     * Shows the image with its corners rounded by radius pixels; 0 shows it as it is.
     */
    public void displayRoundImage(Context context, ImageView imageView, String url, int radius) {
        if (context == null || imageView == null) {
            return;
        }
        // Zero and negative radii both fall back to the plain load.
        if (radius <= 0) {
            displayImage(context, imageView, url);
            return;
        }
        // The radius is measured in pixels of the decoded bitmap, not of the view.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }

    /**
     * Loads the image as a drawable and hands it to the callback.
     */
    public void loadDrawable(Context context, String url, GlideOptions.PlaceholderOptions options,
                             final DrawableLoadCallback callback) {
        // options is dereferenced without a check, so callers pass PlaceholderOptions.create()
        // when they want no drawables.
        if (context == null || callback == null) {
            return;
        }
        // A resource id of 0 counts as no placeholder or no error drawable in Glide.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(options.placeholderRes).error(options.errorRes))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Glide delivers results on the main thread, so the callback may touch
                        // views.
                        callback.onLoaded(resource);
                    }
                });
    }

    public void loadImage(Context context, ImageView imageView, String url, GlideOptions.PlaceholderOptions options) {
        if (context == null || imageView == null) {
            return;
        }
        // Same as loadDrawable's request, but it loads straight into the view.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(options.placeholderRes).error(options.errorRes))
                .into(imageView);
    }

    /**
     * Plays the GIF in the view and hands its animation to the callback, null when it fails.
     */
    public void loadGif(Context context, ImageView imageView, String url, GlideOptions.PlaceholderOptions options,
                        final GifLoadCallback callback) {
        // options and callback are used without a check, so both must be non-null.
        if (context == null || imageView == null) {
            return;
        }
        // The scale type is set before loading, so the placeholder is scaled the same way as the
        // GIF.
        if (options.scaleType != null) {
            imageView.setScaleType(options.scaleType);
        }
        Glide.with(context).asGif().load(url)
                .apply(new RequestOptions().placeholder(options.placeholderRes).error(options.errorRes))
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error drawable in the
                        // view.
                        callback.onResourceReady(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the GIF into the view and start it; the
                        // callback only gets a reference.
                        callback.onResourceReady(resource);
                        return false;
                    }
                })
                .into(imageView);
    }
}
