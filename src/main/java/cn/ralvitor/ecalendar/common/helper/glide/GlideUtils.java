package cn.ralvitor.ecalendar.common.helper.glide;

/**
 * Helpers of the image loads.
 */
public class GlideUtils {

    /**
     * True for the address of a GIF image (its path ends in .gif).
     */
    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        String path = url.split("\\?")[0];
        return path.toLowerCase().endsWith(".gif");
    }
}
