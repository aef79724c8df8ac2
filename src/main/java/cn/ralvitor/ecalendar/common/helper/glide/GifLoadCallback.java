package cn.ralvitor.ecalendar.common.helper.glide;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Hears the animation of a GIF image once it has loaded.
 */
public interface GifLoadCallback {
    void onResourceReady(GifDrawable gifDrawable);
}
