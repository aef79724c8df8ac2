/*
 * Produces a downscaled JPEG from a local file or a downloaded http(s) picture. resize names the
 * output after the MD5 of the source string, so the same source always maps to the same file, and
 * each call overwrites it. decode first reads only the bounds and picks a power-of-two sample size
 * that keeps the decoded longer side at or above maxSize. resize then scales to the exact limit.
 * Any exception is printed and leaves the default result with an empty path.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * Makes small JPEG copies of pictures (local paths or http URLs). Does network and disk work, so
 * call it off the main thread.
 */
public class ImageResizer {
    private static ImageResizer sInstance;

    public static synchronized ImageResizer getInstance() {
        if (sInstance == null) {
            sInstance = new ImageResizer();
        }
        return sInstance;
    }

    /**
     * Scales the picture so its longer side is at most maxSize and stores it in dir as
     * "&lt;md5 of source&gt;.jpg". Returns {path, width, height}; the path is "" when the picture
     * could not be read or written.
     */
    public String[] resize(String source, String dir, int maxSize) {
        // This default is what every failure returns: an empty path and a size of 0 by 0.
        String[] result = {"", "0", "0"};
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(dir)) {
            return result;
        }
        try {
            File folder = new File(dir);
            if (!folder.exists()) {
                // The result of mkdirs is not checked; if the folder is still missing, opening the
                // output stream throws, and the catch returns the default result.
                folder.mkdirs();
            }
            // The hash is taken over the source text, not the picture bytes, so a different
            // picture at the same path or URL reuses the same file name.
            File target = new File(folder, UiUtils.toMd5(source.getBytes(java.nio.charset.StandardCharsets.UTF_8)) + ".jpg");
            Bitmap bitmap = decode(source, maxSize);
            if (bitmap == null) {
                return result;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int longer = Math.max(width, height);
            // Example: a 4000x2666 picture with maxSize 1000 is sampled by 4 to 1000x666, so no
            // scaling is done; at 3000x2000 it is sampled by 2 to 1500x1000, scale 0.667 gives
            // 1000x667.
            if (longer > maxSize) {
                float scale = (float) maxSize / longer;
                // Math.max(1, ...) keeps a very thin picture from rounding one side down to 0,
                // which createScaledBitmap rejects.
                width = Math.max(1, Math.round(width * scale));
                height = Math.max(1, Math.round(height * scale));
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            // The result is filled only after compress and the stream close have finished without
            // an exception.
            result[0] = target.getAbsolutePath();
            result[1] = String.valueOf(width);
            result[2] = String.valueOf(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private Bitmap decode(String source, int maxSize) throws Exception {
        byte[] data = null;
        // A remote picture is downloaded fully into memory once, so both decode passes read the
        // same bytes instead of fetching twice.
        if (source.startsWith("http://") || source.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                data = buffer.toByteArray();
            } finally {
                connection.disconnect();
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        if (data != null) {
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } else {
            BitmapFactory.decodeFile(source, options);
        }
        int sampleSize = 1;
        int longer = Math.max(options.outWidth, options.outHeight);
        // Doubles only while the halved size still reaches maxSize. For longer 4000 and maxSize
        // 1000: 4000/2 = 2000 gives 2, 4000/4 = 1000 gives 4, and 4000/8 = 500 stops, so the
        // sample is 4. A maxSize of 0 or less keeps the sample at 1.
        while (maxSize > 0 && longer / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return BitmapFactory.decodeFile(source, options);
    }

}
