/*
 * File utilities for the video and download caches and for a device identifier kept in UUID.txt
 * under .DNUUID on external storage. deleteDirectory and deleteSingleFile log each step, report
 * success and stop at the first failure, while deleteFileRecursive ignores every result.
 * scheduleCacheClean runs on the shared thread pool: it trims the oldest cached videos found
 * through listFilesSorted and clears the download directory on a timer kept in PreferenceCache.
 * getUuid prefers the value in the file, falls back to the "MyUUID" preference, and writes that
 * value back through writeUuidFile when the file is empty.
 */
package com.obvadex.zkad.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.core.log.LogMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StorageUtil {
    /**
     * 删除指定文件和文件夹
     */
    public static boolean deleteFileOrDirectory(String filePath) {
        // Returns false without deleting anything when the path does not exist; otherwise it
        // returns the result of the file delete or the directory delete.
        File file = new File(filePath);
        if (!file.exists()) {
            ZkLog.log(true, "删除文件失败:" + filePath + "不存在！");
            return false;
        } else {
            if (file.isFile()) {
                return deleteSingleFile(filePath);
            } else {
                return deleteDirectory(filePath);
            }
        }
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true, 否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = LogMessage.build(filePath).append(File.separator).toString();
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            ZkLog.log(true, "删除目录失败：" + filePath + "不存在！");
            return false;
        }

        // flag stays true for an empty directory, so the method goes straight to deleting the
        // directory itself.
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Children are removed depth-first. The first failure stops the loop and leaves the
        // remaining entries and the directory in place. Entries that are neither a file nor a
        // directory leave flag unchanged.
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
            // 删除子目录
            else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            ZkLog.log(true, "删除目录失败！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            ZkLog.log(true, "Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
            return true;
        } else {
            ZkLog.log(true, "删除目录：" + filePath + "失败！");
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件名
     * @return 文件删除成功返回true, 否则返回false
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                ZkLog.log(true, "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            } else {
                ZkLog.log(true, "删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            ZkLog.log(true, "删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    /**
     * 缓存清理
     * 删除当前缓存视频较为久远的部分
     */
    public static void scheduleCacheClean(Context context) {
        // The whole clean-up runs off the calling thread, so callers get no result and the work
        // may finish after this method returns.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //初始化视频列表
                List<File> fileList = listFilesSorted(new File(ZkGlobal.getInstance().videCachePath));
                //缓存数量
                if (fileList.size() > ZkGlobal.getInstance().videoCacheMaxNum) {
                    //缓存清理
                    for (int i = 0; i < ZkGlobal.getInstance().videoCacheDeleteNum; i++) {
                        ZkLog.log(true, LogMessage.build("当前文件名称：").append(fileList.get(i).getName()).toString());
                        deleteFileRecursive(fileList.get(i));
                    }
                }
                // 首次记录时间，之后距上次记录超过 deleteCacheTime 秒时删除下载目录
                try {
                    // The first run only records the current time in milliseconds; later runs
                    // measure against that value.
                    if ("".equals(PreferenceCache.getInstance().getString2("fileTime"))) {
                        PreferenceCache.getInstance().putString("fileTime", System.currentTimeMillis() + "");
                    } else {
                        long currTime = System.currentTimeMillis();
                        String beforTime = PreferenceCache.getInstance().getStringOrEmpty("fileTime");
                        // Milliseconds become whole seconds. For example, a stored 1,000,000 and a
                        // current 1,015,000 give 15, which is over the default limit of 10 and
                        // triggers the delete. A non-numeric stored value throws and is caught
                        // below.
                        long diffTime = (currTime - Long.parseLong(beforTime)) / 1000;
                        // The limit is reloaded from preferences on every run, defaults to 10
                        // seconds, and is copied into the shared global.
                        ZkGlobal.getInstance().deleteCacheTime = PreferenceCache.getInstance().getInt("deleteCacheTime", 10);
                        ZkLog.log(true, "deleteCacheTime:" + ZkGlobal.getInstance().deleteCacheTime);
                        ZkLog.log(true, "difftime:" + diffTime);
                        if (diffTime > ZkGlobal.getInstance().deleteCacheTime) {
                            ZkLog.log("more than one day");
                            // The timestamp is reset before the delete, so even a failed delete
                            // waits a full interval before the next attempt.
                            PreferenceCache.getInstance().putString("fileTime", System.currentTimeMillis() + "");
                            StorageUtil.deleteFileOrDirectory(ZkGlobal.getInstance().downLoadPath);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 读取指定目录下 UUID.txt 中的内容.
     *
     * @return 文件内容，读取失败时返回空字符串
     */
    public static String readUuidFile(String path) {
        // content stays "" unless a read succeeds.
        String content = "";
        FileInputStream fis = null;
        try {
            File file = new File(path + "/UUID.txt");
            if (!file.exists() || !file.canRead()) {
                ZkLog.log(true, "content file not exist");
                return "";
            } else {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                // Each read replaces content instead of appending to it, so the returned string is
                // the last chunk read, decoded with the default charset.
                while (((len = fis.read(buffer)) != -1)) {
                    content = new String(buffer, 0, len);
                    ZkLog.log(true, "文件中内容content:" + content);
                }
            }
        } catch (Exception e) {
            // Any read error is logged and "" is returned; the finally block still closes the
            // stream.
            ZkLog.logWarning("an warn occured while read file...");
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Deletes depth-first and ignores every delete result, so a partial failure goes unreported.
     */
    public static void deleteFileRecursive(File param) {
        if (param.isDirectory()) {
            File[] fileList = param.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                deleteFileRecursive(fileList[i]);
            }
            // The directory is removed after its entries because a non-empty directory cannot be
            // deleted.
            param.delete();
        } else {
            if (param.exists()) {
                param.delete();
            }
        }
    }

    public static boolean hasWriteStoragePermission(Context context) {
        // Delegates to checkWriteStoragePermission.
        return checkWriteStoragePermission(context);
    }

    public static boolean checkWriteStoragePermission(Context context) {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Checks the permission for this process's own pid and uid; a null context gives false
        // instead of throwing.
        return (context != null &&
                !TextUtils.isEmpty(permission) &&
                context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                        == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 将内容写入指定目录下的 UUID.txt，文件已有内容时不覆盖。
     */
    public static void writeUuidFile(String path, String content) {
        // The content is later encoded with the platform default charset.
        StringBuffer sb = new StringBuffer();
        sb.append(content);
        FileOutputStream foutput = null;
        try {
            File file = new File(path);
            // When the directory is missing, it is created and the file is written straight away.
            if (!file.exists()) {
                file.mkdirs();
                //边创建路径 边写入
                foutput = new FileOutputStream(path + "/UUID.txt");
                foutput.write(sb.toString().getBytes());
            } else {
                // An existing directory gets the file only when readUuidFile returns empty, which
                // covers a missing, unreadable or empty UUID.txt, so a stored identifier is never
                // replaced. FileOutputStream truncates the file before it writes.
                if (TextUtils.isEmpty(readUuidFile(path))) {
                    foutput = new FileOutputStream(path + "/UUID.txt");
                    foutput.write(sb.toString().getBytes());
                }
            }
        } catch (Throwable e) {
            // Write failures are only logged, so callers get no signal.
            ZkLog.logWarning("an warn occured while writing file...");
        } finally {
            if (foutput != null) {
                try {
                    foutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns an empty list when listFiles gives null, which happens when dir is not a directory
     * or cannot be read.
     */
    public static List<File> listFilesSorted(File dir) {
        List<File> fileList = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return fileList;
        }
        for (File file : files) {
            fileList.add(file);
        }
        sortByModifiedTime(fileList);
        return fileList;
    }

    public static void sortByModifiedTime(List<File> files) {
        // Sorts in place by ascending lastModified, oldest first. Equal times compare as 0 and
        // keep their order because Collections.sort is stable.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                if (lhs.lastModified() < rhs.lastModified()) {
                    return -1;
                } else if (lhs.lastModified() == rhs.lastModified()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * 获取UUID 设备唯一标识码
     */
    public static String getUuid(Context context) {
        // id starts empty, and any path that finds nothing returns "" at the end. This method
        // never creates an identifier; it only reads the file or the cached "MyUUID" value.
        String id = "";
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            // Above API level 26, the file on external storage is used only when write permission
            // is granted; without it, only the cached preference is checked.
            if (sdkVersion > 26) {
                if (!hasWriteStoragePermission(context)) {
                    id = PreferenceCache.getInstance().getString2("MyUUID");
                    if (!TextUtils.isEmpty(id)) {
                        ZkLog.log(true, "6.0以上没有SD卡缓存中有UUID的值：" + id);
                        return id;
                    }
                } else {
                    //判断是否存在SD卡
                    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    // A removable card is treated like no card, so only built-in primary external
                    // storage is read.
                    if (sdCardExist && !Environment.isExternalStorageRemovable()) {
                        //有SD卡。
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".DNUUID";
                        ZkLog.log(true, "6.0以上SD卡中path路径：" + path);
                        //直接读取UUID文件,得到应用安装时的UUID
                        id = readUuidFile(path);
                        if (!TextUtils.isEmpty(id)) {
                            //UUID文件中有应用安装时的UUID
                            ZkLog.log(true, "6.0以上SD卡中有UUID的值：" + id);
                            return id;
                        } else {
                            //SD卡上没有
                            String cacheId = PreferenceCache.getInstance().getString2("MyUUID");
                            // Copies the cached value into UUID.txt so that later calls find it in
                            // the file.
                            if (!TextUtils.isEmpty(cacheId)) {
                                //有缓存，以缓存的ID为准
                                ZkLog.log(true, "6.0以上缓存中有UUID的值：" + cacheId);
                                //写入UUID文件中
                                writeUuidFile(path, cacheId);
                                return cacheId;
                            }
                        }
                    } else {
                        //没有SD卡。
                        String cacheId = PreferenceCache.getInstance().getString2("MyUUID");
                        if (!TextUtils.isEmpty(cacheId)) {
                            //有缓存，以缓存的ID为准
                            ZkLog.log(true, "6.0以上没有SD卡缓存中有UUID的值：" + cacheId);
                            return cacheId;
                        }
                    }
                }
            } else {
                // At API 26 and below there is no permission check, but the same order applies:
                // the file first, then the cache, which is copied into the file when the file is
                // empty.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.isExternalStorageRemovable()) {
                    ZkLog.log(true, "App 6.0一下 有SD卡！");
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".DNUUID";
                    ZkLog.log(true, "SD卡path值：" + path);
                    //直接读取UUID文件,得到应用安装时的UUID
                    id = readUuidFile(path);
                    if (!TextUtils.isEmpty(id)) {
                        //UUID文件中有应用安装时的UUID
                        ZkLog.log(true, "SD卡中有UUID的值：" + id);
                        return id;
                    } else {
                        //SD卡上没有
                        ZkLog.log(true, "SD卡中没有UUID的值");
                        String cacheId = PreferenceCache.getInstance().getString2("MyUUID");
                        if (!TextUtils.isEmpty(cacheId)) {
                            //有缓存，以缓存的ID为准
                            ZkLog.log(true, "缓存中有UUID的值：" + cacheId);
                            //写入UUID文件中
                            writeUuidFile(path, cacheId);
                            return cacheId;
                        }
                    }
                } else {
                    ZkLog.log(true, "App 6.0以下没有SD卡！");
                    String cacheId = PreferenceCache.getInstance().getString2("MyUUID");
                    if (!TextUtils.isEmpty(cacheId)) {
                        //有缓存，以缓存的ID为准
                        ZkLog.log(true, "App 6.0以下读取缓存path内容:" + cacheId);
                        return cacheId;
                    }
                }
            }
        } catch (Throwable e) {
            // Any error, such as one from storage access, falls through to the final return of "".
            e.printStackTrace();
        }
        return "";
    }
}
