/*
 * Turns a click on an ad into one action, tried in a fixed order: deeplink, then plain link for
 * non-download ads, then download and install. open reports whether an activity started, so a
 * deeplink that no app handles falls through to the next rule. download hands the file to a
 * DownloadTask whose success leads to install. The single shared instance holds no state.
 */
package com.obvadex.zkad.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.dialog.ConfirmDialog;
import com.obvadex.zkad.download.DownloadTask;
import com.obvadex.zkad.listener.ClickAdDialogListener;
import com.obvadex.zkad.listener.ConfirmDialogCallBack;
import com.obvadex.zkad.listener.DownloadListener;

import java.io.File;
import java.util.ArrayList;

import cn.calendar.cool.R;

/**
 * What a click on an ad does: its deeplink opens the app that handles it; a download ad
 * (action 2) downloads the app's file, after a confirm dialog when download_tip is 1, and offers
 * it for installing; any other ad opens its target_url.
 */
public class AdClickManager {
    /**
     * Only this action value takes the download path; every other value opens target_url.
     */
    public static final int ACTION_DOWNLOAD = 2;
    private static final AdClickManager INSTANCE = new AdClickManager();

    public static AdClickManager getInstance() {
        return INSTANCE;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5 px.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void handleClick(final Activity activity, final ZKAdBean adBean, final ClickAdDialogListener listener) {
        // A deeplink wins only when its activity starts; if startActivity fails, the click goes on
        // to the action rules below.
        if (!TextUtils.isEmpty(adBean.getDeeplink_url()) && open(activity, adBean.getDeeplink_url())) {
            return;
        }
        if (adBean.getAction() != ACTION_DOWNLOAD) {
            if (!TextUtils.isEmpty(adBean.getTarget_url())) {
                open(activity, adBean.getTarget_url());
            }
            return;
        }
        // Without the tip the download starts at once, and the listener hears nothing.
        if (adBean.getDownload_tip() != 1) {
            download(activity, adBean);
            return;
        }
        new ConfirmDialog(activity, activity.getString(R.string.zk_download_confirm, adBean.getDownload_file_name()),
                new ConfirmDialogCallBack() {
                    @Override
                    public void sure() {
                        // The listener hears the answer before the download is started.
                        listener.sure();
                        download(activity, adBean);
                    }

                    @Override
                    public void no() {
                        listener.cancel();
                    }
                }).show();
    }

    /**
     * Any Throwable from startActivity, such as no app for the uri, gives false instead of
     * reaching the caller.
     */
    private boolean open(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Downloads the app's file into the SDK's download folder, telling the start and end trackers,
     * and then asks the system to install it.
     */
    private void download(final Activity activity, final ZKAdBean adBean) {
        // The start trackers fire before the task runs; the cast needs the bean's list to be an
        // ArrayList.
        HttpClientUtils.sendTrackers("3", "DownloadStart", (ArrayList<String>) adBean.getDownload_start_trackers());
        // For a download ad, target_url is the file's address.
        new DownloadTask(adBean.getTarget_url(), adBean.getDownload_file_name(), new DownloadListener() {
            @Override
            public void onUpdate(int progress, String path) {
            }

            @Override
            public void onSuccess(String path) {
                // End trackers fire only on success; a failed download only logs its percent and
                // path.
                HttpClientUtils.sendTrackers("4", "DownloadEnd", (ArrayList<String>) adBean.getDownload_end_trackers());
                ApkPackageNameUtil.extractPackageName(activity, path);
                install(activity, path);
            }

            @Override
            public void onFailed(int progress, String path) {
                ZkLog.logError("download failed at " + progress + "%: " + path);
            }
        }).execute();
    }

    private void install(Context context, String path) {
        try {
            // getUriForFile throws unless the file lies under a path that the provider with this
            // authority declares; any error here is only printed, and nothing is installed.
            Uri uri = android.support.v4.content.FileProvider.getUriForFile(context,
                    "cn.ralvitor.ecalendar.fileprovider", new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content uri; NEW_TASK is needed because
            // context need not be an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
