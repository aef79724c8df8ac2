package cn.ralvitor.ecalendar.common.helper.glide;

import android.widget.ImageView;

/**
 * Options of an image load.
 */
public class GlideOptions {

    /**
     * Drawables shown while the image loads and when it fails.
     */
    public static class PlaceholderOptions {
        public final int placeholderRes;
        public final int errorRes;
        public ImageView.ScaleType scaleType;

        public PlaceholderOptions(int placeholderRes, int errorRes) {
            this.placeholderRes = placeholderRes;
            this.errorRes = errorRes;
        }

        public PlaceholderOptions(int placeholderRes, int errorRes, ImageView.ScaleType scaleType) {
            this(placeholderRes, errorRes);
            this.scaleType = scaleType;
        }

        /** No placeholder and no error drawable, with the image scaled as given. */
        public PlaceholderOptions(ImageView.ScaleType scaleType) {
            this(0, 0, scaleType);
        }

        /** No placeholder and no error drawable. */
        public static PlaceholderOptions create() {
            return new PlaceholderOptions(0, 0);
        }
    }
}
