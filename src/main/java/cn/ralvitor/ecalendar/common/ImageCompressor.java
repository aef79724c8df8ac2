package cn.ralvitor.ecalendar.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.ralvitor.log.Logger;

/**
 * Makes an upload-sized JPEG copy of a local picture: turned upright by the given rotation and,
 * unless the original size is asked for, scaled so its longer side is at most 1280 px. The copy
 * goes to the app's cache directory "compressed". compress and getCompressedPath are the same
 * call under two names; both return the copy's path, or "" when the picture cannot be read or
 * written.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public String compress(String path, int degree, boolean keepOriginalSize) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                return "";
            }
            int sample = 1;
            if (!keepOriginalSize) {
                // Power-of-two decode first (cheap), exact scale after. Example: 4000x3000 decodes
                // at 2000x1500 and is then scaled to 1280x960.
                int longer = Math.max(opts.outWidth, opts.outHeight);
                while (longer / (sample * 2) >= MAX_SIDE) {
                    sample *= 2;
                }
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            if (bitmap == null) {
                return "";
            }
            Matrix matrix = new Matrix();
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (!keepOriginalSize && longer > MAX_SIDE) {
                float scale = MAX_SIDE * 1f / longer;
                matrix.postScale(scale, scale);
            }
            if (degree % 360 != 0) {
                matrix.postRotate(degree);
            }
            Bitmap out = matrix.isIdentity() ? bitmap
                    : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File dir = new File(ApplicationManager.appContext.getCacheDir(), "compressed");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File target = new File(dir, Math.abs((path + "_" + degree + "_" + keepOriginalSize).hashCode()) + ".jpg");
            FileOutputStream fos = new FileOutputStream(target);
            try {
                out.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            } finally {
                fos.close();
            }
            if (out != bitmap) {
                out.recycle();
            }
            bitmap.recycle();
            return target.getAbsolutePath();
        } catch (IOException | OutOfMemoryError e) {
            Logger.error("ImageCompressor failed: " + e.getMessage());
            return "";
        }
    }

    public String getCompressedPath(String path, int degree, boolean keepOriginalSize) {
        return compress(path, degree, keepOriginalSize);
    }

    /**
     * The picture at path decoded at a size that fits in maxWidth x maxHeight (a power-of-two
     * step down), or null when it cannot be read.
     */
    public Bitmap compress(String path, float maxWidth, float maxHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / (float) sample > maxWidth || opts.outHeight / (float) sample > maxHeight) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
