package cn.ralvitor.ecalendar.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps made from pictures and drawables.
 */
public class DrawableUtils {

    /**
     * A small copy of the picture at path, about 48dp on its longer side, for list rows. Null when
     * the file is not a picture.
     */
    public static Bitmap getImageThumbnail(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = (int) (48 * context.getResources().getDisplayMetrics().density);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
