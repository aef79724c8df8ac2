package cn.ralvitor.ecalendar.tools.life;

import android.graphics.Bitmap;

/**
 * Blurred copies of pictures, for backgrounds behind a sharp picture.
 */
public class ImageBlurUtil {

    /**
     * A copy at 1/factor of the size, which blurs faster.
     */
    public static Bitmap scaleDown(Bitmap source, int factor) {
        int width = Math.max(1, source.getWidth() / factor);
        int height = Math.max(1, source.getHeight() / factor);
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * Box blur of the given radius, run twice across and down. With canReuse the source's own
     * pixels are replaced (it must be mutable); otherwise a blurred copy is returned.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuse) {
        Bitmap bitmap = canReuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, w, h, radius, 1, w);
            boxBlur(buffer, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each line of the picture over 2 * radius + 1 pixels. A line has length pixels,
     * step apart; lines start lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
