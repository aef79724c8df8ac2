package cn.ralvitor.ecalendar.common.helper.glide;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Hears an animated GIF once it has loaded.
 */
public interface GifLoadCallback {
    void onLoadSuccess(GifDrawable resource);
}
