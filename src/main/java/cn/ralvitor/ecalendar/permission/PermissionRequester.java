/*
 * Runs runtime permission requests through RxPermissions, optionally preceded by an explanation
 * dialog. request and requestCalendarPermission decide whether to show SinglePermissionDialog from
 * three inputs: the grant state, a persisted "already requested" flag in SettingsManager2, and the
 * rationale check. The dialog's button then runs the actual request; without a dialog it runs at
 * once. request ends in requestDirect, which reports one combined boolean, while
 * requestCalendarPermission ends in requestEach, which reports one PermissionResult per name. The
 * other static helpers check grants, read the rationale state through the PackageManager and open
 * the app's system settings page.
 */
package cn.ralvitor.ecalendar.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.view.View;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.SinglePermissionDialog;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;

import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Permission requests that may first show a SinglePermissionDialog. Grant and rationale checks use
 * ApplicationManager.context, not the given activity.
 */
public class PermissionRequester {

    /**
     * Only one permission can pick the dialog: camera is checked first, then record audio, then
     * fine location, and each else-if skips the rest. For example, asking for RECORD_AUDIO and
     * ACCESS_FINE_LOCATION with audio ungranted and never requested gives type 1 and marks audio
     * as requested, and location is not examined.
     */
    public static void request(final Activity activity, final PermissionCallback callback, final String... permissionName) {
        // When AppInfoManager reports false here, all dialog logic is skipped and the request goes
        // straight to requestDirect.
        if (AppInfoManager.getInstance().hasPermission()) {
            HashSet<String> set = new HashSet<>(Arrays.asList(permissionName));
            // Dialog type: 0 camera, 1 record audio, 2 location; -1 means no dialog
            int type = -1;
            SettingsManager2 settings = SettingsManager2.getInstance(ApplicationManager.context);
            if (set.contains(Manifest.permission.CAMERA) && !isGranted(ApplicationManager.context, Manifest.permission.CAMERA)) {
                // On the first call for this permission the flag is saved and the dialog shown.
                // Later calls show it only when the rationale check is true, which on the platform
                // means an earlier denial without "don't ask again".
                if (settings.isPermissionRequested(Manifest.permission.CAMERA)) {
                    boolean isShould = shouldShowRationale(ApplicationManager.context, Manifest.permission.CAMERA);
                    if (isShould) {
                        type = 0;
                    }
                } else {
                    settings.setPermissionRequested(Manifest.permission.CAMERA, true);
                    type = 0;
                }
            } else if (set.contains(Manifest.permission.RECORD_AUDIO) && !isGranted(ApplicationManager.context, Manifest.permission.RECORD_AUDIO)) {
                if (settings.isPermissionRequested(Manifest.permission.RECORD_AUDIO)) {
                    boolean isShould = shouldShowRationale(ApplicationManager.context, Manifest.permission.RECORD_AUDIO);
                    if (isShould) {
                        type = 1;
                    }
                } else {
                    settings.setPermissionRequested(Manifest.permission.RECORD_AUDIO, true);
                    type = 1;
                }
            } else if (set.contains(Manifest.permission.ACCESS_FINE_LOCATION) && !isGranted(ApplicationManager.context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Same first-time-or-rationale rule as the camera and audio branches, with the two
                // branches in the other order.
                if (!settings.isPermissionRequested(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    settings.setPermissionRequested(Manifest.permission.ACCESS_FINE_LOCATION, true);
                    type = 2;
                } else {
                    boolean isShould = shouldShowRationale(ApplicationManager.context, Manifest.permission.ACCESS_FINE_LOCATION);
                    if (isShould) {
                        type = 2;
                    }
                }
            }
            if (type != -1) {
                SinglePermissionDialog dialog = new SinglePermissionDialog();
                dialog.setPermissionType(type);
                dialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestDirect(activity, callback, permissionName);
                    }
                });
                // If the activity is null or finishing, neither the dialog nor the request runs,
                // so the callback is never invoked. The cast requires the activity to be an
                // EFragmentActivity.
                if (activity != null && !activity.isFinishing()) {
                    dialog.show(((EFragmentActivity) activity).getSupportFragmentManager(), SinglePermissionDialog.class.getName());
                }
            } else {
                requestDirect(activity, callback, permissionName);
            }
        } else {
            requestDirect(activity, callback, permissionName);
        }
    }

    /**
     * RxPermissions.request emits one Boolean that is true only if every requested permission ends
     * up granted. Errors are swallowed, which leaves the callback uncalled.
     */
    public static void requestDirect(Activity activity, final PermissionCallback callback, String... permissionName) {
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(permissionName)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        if(callback != null){
                            callback.onResult(b);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Same dialog logic as request but only for READ_CALENDAR, using dialog type 3. Every path
     * ends in requestEach, so the callback receives per-permission results.
     */
    public static void requestCalendarPermission(final Activity activity, final PermissionCallback callback, final String... permissionName) {
        if (AppInfoManager.getInstance().hasPermission()) {
            HashSet<String> set = new HashSet<>(Arrays.asList(permissionName));
            if (set.contains(Manifest.permission.READ_CALENDAR)) {
                int type = -1;
                if (!isGranted(ApplicationManager.context, Manifest.permission.READ_CALENDAR)) {
                    SettingsManager2 settings = SettingsManager2.getInstance(ApplicationManager.context);
                    if (!settings.isPermissionRequested(Manifest.permission.READ_CALENDAR)) {
                        settings.setPermissionRequested(Manifest.permission.READ_CALENDAR, true);
                        type = 3;
                    } else {
                        boolean isShould = shouldShowRationale(ApplicationManager.context, Manifest.permission.READ_CALENDAR);
                        if (isShould) {
                            type = 3;
                        }
                    }
                }
                if (type != -1) {
                    SinglePermissionDialog dialog = new SinglePermissionDialog();
                    dialog.setPermissionType(type);
                    dialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestEach(activity, callback, permissionName);
                        }
                    });
                    if (activity != null && !activity.isFinishing()) {
                        dialog.show(((EFragmentActivity) activity).getSupportFragmentManager(), SinglePermissionDialog.class.getName());
                    }
                } else {
                    requestEach(activity, callback, permissionName);
                }
            } else {
                requestEach(activity, callback, permissionName);
            }
        } else {
            requestEach(activity, callback, permissionName);
        }
    }

    /**
     * The array is sized to the number of names and filled in emission order by the subscriber's
     * counter. onCompleted passes the whole array to the varargs onResult. After an error
     * onCompleted does not run, so the callback is not called.
     */
    public static void requestEach(Activity activity, final PermissionCallback callback, String... permissionNames) {
        final PermissionResult[] results = new PermissionResult[permissionNames.length];
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.requestEach(permissionNames)
                .subscribe(new Subscriber<Object>() {
                    int index = 0;

                     @Override
                     public void onNext(Object o) {
                         // Each emission from requestEach is a Permission carrying the name, the
                         // grant state and the rationale flag copied below.
                         Permission p = (Permission) o;
                         addResult(p);
                     }

                     @Override
                     public void onError(Throwable throwable) {

                     }

                     @Override
                     public void onCompleted() {
                         if (callback != null) {
                             callback.onResult(results);
                         }
                     }

                     public void addResult(Permission permission){
                         PermissionResult result = new PermissionResult();
                         result.granted = permission.granted;
                         result.name = permission.name;
                         result.shouldShowRationale = permission.shouldShowRequestPermissionRationale;
                         results[index] = result;
                         index++;
                     }
                 });
    }

    public static boolean isGranted(Context context, String permission) {
        // PermissionChecker also takes app-op restrictions into account, not only the granted
        // state of the permission.
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Rationale check that needs only a Context, not an Activity. Before Android 6.0 there are no
     * runtime permissions, so it returns false. The method is looked up on the runtime class of
     * the PackageManager and invoked reflectively; any failure, including a missing method, also
     * yields false.
     */
    public static boolean shouldShowRationale(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        Method method = null;
        Class clazz = pm.getClass();
        try {
            method = clazz.getMethod("shouldShowRequestPermissionRationale", String.class);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return (Boolean) method.invoke(pm, permission);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same check as isGranted, fixed to WRITE_EXTERNAL_STORAGE.
     */
    public static boolean hasStoragePermission(Context context) {
        return PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Tries the app's own details page first and falls back to the general settings screen. Both
     * intents carry NEW_TASK so that any Context can start them, and failures are only printed.
     */
    public static void openAppSettings(Context context) {
        String packName = context.getPackageName();
        try {
            Intent intent = appDetailsIntent(packName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the "package:" data URI that the details-settings action uses to select the app.
     */
    private static Intent appDetailsIntent(String packName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + packName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }


}
