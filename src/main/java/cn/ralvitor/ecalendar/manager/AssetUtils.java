/*
 * Turns an asset stream into a string, such as the almanac data JSON read when that database is
 * made.
 */
package cn.ralvitor.ecalendar.manager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on a read error alike, so the caller never has to close the
            // stream.
            in.close();
        }
    }
}
