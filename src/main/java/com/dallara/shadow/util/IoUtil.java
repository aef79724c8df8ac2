/*
 * Closes a Closeable, ignoring null input and any exception that close throws.
 */
package com.dallara.shadow.util;

import java.io.Closeable;

public class IoUtil {

    public static void closeQuietly(Closeable any) {
        if (any == null) {
            return;
        }
        try {
            any.close();
        } catch (Exception e) {
            // ignore
        }
    }

}
