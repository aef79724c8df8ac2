package cn.ralvitor.ecalendar.manager;

import java.io.File;

/**
 * Empties folders of cached files.
 */
public class CacheCleaner {

    /**
     * Deletes everything inside the folder; the folder itself stays.
     */
    public static void deleteDir(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file.getAbsolutePath());
            }
            file.delete();
        }
    }
}
