package cn.ralvitor.ecalendar.common.helper.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views with glide.
 */
public class ImageLoader {
    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    public void loadImage(Context context, ImageView imageView, Object model) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(model).into(imageView);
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
