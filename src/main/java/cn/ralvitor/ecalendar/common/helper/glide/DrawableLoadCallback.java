package cn.ralvitor.ecalendar.common.helper.glide;

import android.graphics.drawable.Drawable;

/**
 * Hears the drawable of an image once it has loaded.
 */
public interface DrawableLoadCallback {
    void onLoaded(Drawable drawable);
}
