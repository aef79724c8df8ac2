/*
 * Helpers for the cache-cleaning screen. They read the label, icon and package details from an APK
 * archive on disk, size and delete files and directories recursively, and turn byte counts into
 * text with a unit. The two formatters step up by 1024 from bytes to terabytes. formatSize keeps
 * two decimals and formatSizeInt rounds to a whole number. getRandomSize yields a value in whole
 * megabytes.
 */
package cn.ralvitor.ecalendar.module.clearcache.widget.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.ApkItem;
import cn.ralvitor.ecalendar.bean.AppCacheItem;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;

public class FileSizeUtil {

    public static ArrayList<File> files;
    public static ArrayList<AppCacheItem> cacheItems;


    /**
     * Returns null when the package manager cannot parse the archive. Pointing sourceDir and
     * publicSourceDir at the file lets getApplicationLabel and loadIcon read resources from an APK
     * that is not installed.
     */
    public static ApkItem getApkInfo(String apkFilePath,Context context){
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFilePath,PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = apkFilePath;
            appInfo.publicSourceDir = apkFilePath;
            String appName = pm.getApplicationLabel(appInfo).toString();
            String packageName = appInfo.packageName; //得到安装包名称
            String version=info.versionName; //得到版本信息

            ApkItem item = new ApkItem();
            item.packageName = packageName;
            item.appName = appName;
            item.versionName = version;
            item.path = apkFilePath;
            item.icon = appInfo.loadIcon(pm);
            return item;
        }else {
            return null;
        }
    }

    /**
     * Deletes depth first: files inside a directory are removed, subdirectories recurse, and the
     * directory itself is removed only if it is empty afterwards. A plain file or an empty
     * directory is deleted directly; null or missing input does nothing.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory() && file.listFiles() != null && file.listFiles().length > 0) {
                for (File myFile : file.listFiles()) {
                    if (myFile.isDirectory()) {
                        deleteFile(myFile);
                    } else myFile.delete();
                }

                if (file.listFiles().length == 0) file.delete();

            } else {
                file.delete();
            }

        }
    }



    /**
     * Adds the lengths of every file under a directory, recursing into subdirectories. Null or
     * nonexistent input gives 0. An exception during the walk is printed, and the sum gathered so
     * far is returned.
     */
    public static long getFileSize(File file) {
        if (file != null && file.exists()) {
            long size = 0;
            try {
                for (File fileI : file.listFiles()) {
                    if (fileI.isDirectory()) {
                        size = size + getFileSize(fileI);
                    } else {
                        size = size + fileI.length();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return size;
        }
        return 0;
    }


    public static long getRandomSize(){
        Random random = new Random();
        // The multiplier ranges from 500 to 1999, so the result lies between 500 MB and 1999 MB,
        // and the product still fits in an int.
        return (500+random.nextInt(1500))*1024*1024;
    }

    /**
     * 转换文件大小
     */
    public static String formatSize(double fileSize) {
        // Example: 1536 gives size 1.5, then about 0.0015 after the second division, so the KB
        // branch returns 1.50KB. Below 1024 bytes the raw double is printed, so 512 becomes
        // 512.0B.
        double size = fileSize / 1024;
        try {

            if (size < 1) {
                return fileSize + "B";
            } else {
                size = size / 1024;
            }
            if (size < 1) {
                BigDecimal bg = new BigDecimal(Double.toString(
                        fileSize / 1024));
                return bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                size = size / 1024;
            }
            if (size < 1) {
                BigDecimal bg = new BigDecimal(Double.toString(
                        fileSize / 1024 / 1024));
                return bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
            } else {
                size = size / 1024;
            }
            if (size < 1) {
                BigDecimal bg = new BigDecimal(Double.toString(
                        fileSize / 1024 / 1024 / 1024));
                return bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
            } else {
                size = size / 1024;
            }

            // size * 1024 is in TB here. NaN falls through every check to this line, BigDecimal
            // throws, and the catch returns "".
            BigDecimal bg = new BigDecimal(size * 1024);
            return bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        } catch (Exception e) {
            Logger.log(e.getMessage());
            return "";
        }

    }

    /**
     * Uses the same thresholds as formatSize but rounds half up to a whole number, so 1536 bytes
     * gives 2KB. The byte unit is written as Bt.
     */
    public static String formatSizeInt(double fileSize) {
        double size = fileSize / 1024;
        if (size < 1) {
            return (int)Math.round(fileSize) + "Bt";
        } else {
            size = size / 1024;
        }
        if (size < 1) {
            return (int)Math.round(fileSize / 1024) + "KB";
        } else {
            size = size / 1024;
        }
        if (size < 1) {
            return (int)Math.round(fileSize / 1024 / 1024) + "MB";
        } else {
            size = size / 1024;
        }
        if (size < 1) {
            return (int)Math.round(fileSize / 1024 / 1024 / 1024) + "GB";
        } else {
            size = size / 1024;
        }
        return (int)Math.round(size * 1024) + "TB";
    }

}
