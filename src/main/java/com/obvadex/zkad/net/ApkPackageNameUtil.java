/*
 * Parses an APK file on disk with the package manager, without installing it, and stores the
 * package name it declares in PreferenceCache under "DnPackName" for later lookup. Any failure is
 * only printed, and the caller gets no result.
 */
package com.obvadex.zkad.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkPackageNameUtil {
    public static final String TAG = "GetInstallApkPackNameUtil";

    public static void extractPackageName(Context context, String filePath) {
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
            // getPackageArchiveInfo returns null when the file is missing or cannot be parsed as a
            // package; in that case nothing is stored and the earlier value stays.
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                String packageName = appInfo.packageName;  //得到安装包名称
                ZkLog.log(true, "GetInstallApkPackNameUtil download packageName:" + packageName);
                PreferenceCache.getInstance().putString("DnPackName", packageName);
            } else {
                ZkLog.log("info null:");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
