package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.module.clearcache.widget.util.FileSizeUtil;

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
        if (files != null) {
            for (File file : files) {
                FileSizeUtil.deleteFile(file);
            }
        }
    }
}
