package cn.ralvitor.ecalendar.common.helper.glide;

/**
 * Helpers of image loading.
 */
public class GlideUtils {

    /**
     * Whether the URL names a GIF image, by its extension, query aside.
     */
    public static boolean isGif(String url) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        return path.toLowerCase().endsWith(".gif");
    }
}
