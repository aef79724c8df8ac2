package cn.ralvitor.ecalendar.tools.life;

import android.graphics.Bitmap;

/**
 * Blurred copies of pictures, as backgrounds behind an ad's image.
 */
public class ImageBlurUtil {

    /**
     * The picture at 1/factor of its size.
     */
    public static Bitmap scaleDown(Bitmap bitmap, int factor) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                Math.max(1, bitmap.getHeight() / factor), true);
    }

    /**
     * A box blur of the given radius, once across and once down. With canReuse the picture itself
     * is changed when it is mutable; else a copy is.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuse) {
        Bitmap out = canReuse && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, w, h, radius, 1, w);
        boxBlur(pixels, h, w, radius, w, 1);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with its neighbours along lines of the given length; step is the
     * distance between two pixels of a line, next the distance between two lines.
     */
    private static void boxBlur(int[] pixels, int length, int lines, int radius, int step, int next) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * next;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
