/*
 * Gives the SDK's storage folder and its cache folder, each preferring the app's external storage
 * and falling back to internal storage, and wraps small file tasks on top of them. createFile and
 * deleteFile turn a failed filesystem call into an IOException. readFile and listFiles turn
 * failures into null or an empty list instead. hasFreeSpace measures the volume that holds the SDK
 * folder.
 */
package com.dallara.shadow.util;

import android.content.Context;
import android.os.StatFs;

import com.dallara.shadow.device.SdkContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SDK 的文件目录与读写
 */
public class FileUtil {

    /**
     * The SDK's folder in the app's external files, else in its internal files.
     */
    public static String getStoragePath() {
        Context context = SdkContext.getInstance().getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "xm_sdk");
        // The result of mkdirs is ignored; it is also false when the folder already exists, so the
        // path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is not available.
        return dir != null ? dir : context.getCacheDir();
    }

    public static List<File> listFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        // listFiles returns null for a missing or non-folder path; that case and a null dir both
        // yield an empty, modifiable list.
        return files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
    }

    public static void createFile(File file) throws IOException {
        File parent = file.getParentFile();
        // Parent folders are made first, because createNewFile fails without them.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // An existing file is left untouched, so repeated calls succeed.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
    }

    public static void deleteFile(File file) throws IOException {
        // A file that does not exist is not treated as an error.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    public static boolean hasFreeSpace(long size) {
        StatFs stat = new StatFs(getStoragePath());
        // The comparison is strict, so exactly size free bytes counts as not enough.
        return stat.getAvailableBytes() > size;
    }

    public static void makeDirs(String path) {
        new File(path).mkdirs();
    }

    public static String getFilePath(Context context, String fileName) {
        // Names resolve inside the cache folder, not inside the SDK storage folder.
        return new File(getCacheDir(context), fileName).getAbsolutePath();
    }

    /**
     * The file's text, null when it cannot be read.
     */
    public static String readFile(Context context, String fileName) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(getFilePath(context, fileName));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            IoUtil.closeQuietly(in);
        }
    }

}
