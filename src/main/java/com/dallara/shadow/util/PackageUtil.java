/*
 * Tells whether a package is installed by asking PackageManager for its info; a name that is not
 * found, or a null value, gives false.
 */
package com.dallara.shadow.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    public static boolean isInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }

}
