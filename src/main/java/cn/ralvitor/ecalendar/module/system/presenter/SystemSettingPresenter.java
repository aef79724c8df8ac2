/*
 * Backs the system settings screen through a SystemSettingView: it shows the current or pending
 * version, checks the update server and wipes cached directories. checkVersion lazily creates the
 * UpdatePrefs and ChannelHelper fields; checkUpdate reuses both but creates only the helper
 * itself, so checkVersion has to run before checkUpdate. The network check and the cache wipe run
 * on an I/O thread and deliver their outcome to the view on the main thread.
 */
package cn.ralvitor.ecalendar.module.system.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.CheckUpdateBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.channel.ChannelHelper;
import cn.ralvitor.ecalendar.manager.CacheCleaner;
import cn.ralvitor.ecalendar.module.system.view.SystemSettingView;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.update.UpdatePrefs;
import cn.ralvitor.ecalendar.update.UpdateRequest;
import cn.ralvitor.ecalendar.update.UpdateResponse;
import cn.ralvitor.log.Logger;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemSettingPresenter implements BasePresenter {

    private SystemSettingView mSystemSettingView;
    /**
     * Created on the first checkVersion call and shared with the update check, which reads and
     * writes the stored check time, force flag and new version.
     */
    private UpdatePrefs updatePre;
    private ChannelHelper mPackageHelper;

    public SystemSettingPresenter(SystemSettingView systemSettingView) {
        mSystemSettingView = systemSettingView;
    }

    @Override
    public void clear() {

    }

    public void checkVersion(Context context) {
        if (updatePre == null)
            updatePre = UpdatePrefs.getInstance(context);
        if (mPackageHelper == null)
            mPackageHelper = new ChannelHelper(context);

        // A non-empty stored new version means an earlier check found an update, so that version
        // is shown with the flag true; otherwise the installed version name is shown after the
        // visioncode_now label with false.
        String vision = updatePre.getNewVersion();
        if (!TextUtils.isEmpty(vision)) {
            mSystemSettingView.showVersionInfo(vision, true);
        } else {
            mSystemSettingView.showVersionInfo(context.getResources().getString(R.string.visioncode_now)
                    + mPackageHelper.getVersionName(), false);
        }

    }

    /**
     * Hides loading on error; on success the view receives a CheckUpdateBean whose status is 10
     * when a newer version exists, 12 when the server reports none or returns version code 0 with
     * code 1000, and 13 otherwise.
     */
    public void checkUpdate(final Context context) {
        mSystemSettingView.showLoading(R.string.settings_checking);
        Observable.create(new Observable.OnSubscribe<CheckUpdateBean>() {

            @Override
            public void call(final Subscriber<? super CheckUpdateBean> subscriber) {
                if (mPackageHelper == null)
                    mPackageHelper = new ChannelHelper(context);
                try {
                    CheckUpdateBean updateBean = new CheckUpdateBean();
                    long checkTime = System.currentTimeMillis();
                    // The check time is recorded before the request, so it is stored even when the
                    // request then throws.
                    updatePre.setLastCheckTime(checkTime);
                    UpdateRequest updateRequest = new UpdateRequest();
                    updateRequest.request(context, mPackageHelper.getChannel());
                    UpdateResponse response = updateRequest.getResponse();
                    updateBean.us = updateRequest;
                    // Version names are turned into integers by stripping the dots, so "5.2.1"
                    // becomes 521; a name that fails to parse is logged and stays 0.
                    int cilentVisionInt = 0;
                    try {
                        if (!TextUtils.isEmpty(mPackageHelper.getVersionName().trim())) {
                            cilentVisionInt = Integer.parseInt(mPackageHelper.getVersionName().trim().replaceAll("\\.", ""));
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                    int responseInt = 0;
                    try {
                        if (!TextUtils.isEmpty(response.versionName)) {
                            responseInt = Integer.parseInt(response.versionName.trim().replaceAll("\\.", ""));
                        }
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                    // 有新版本更新
                    if (response.versionCode > mPackageHelper.getVersionCode() ||
                            (response.versionCode == mPackageHelper.getVersionCode() && !TextUtils.equals(response.versionName, mPackageHelper.getVersionName()) && cilentVisionInt < responseInt)) {
                        // An update is reported when the server's version code is higher, or when
                        // the codes match, the names differ and the stripped server name is
                        // larger: with equal codes, local 5.2.1 (521) against server 5.3.0 (530)
                        // counts as newer. It is forced only when the installed code is below the
                        // server's minimum.
                        updatePre.setForceUpdate(mPackageHelper.getVersionCode() < response.minVersionCode);
                        updatePre.setNewVersion(response.versionName);
                        updateBean.status = 10;
                        subscriber.onNext(updateBean);


                    } else {
                        // 清空所有的更新标记
                        if (response.versionCode != 0) {
                            // A non-zero server code with no newer version clears the stored flags
                            // and deletes any previously downloaded apk, so stale update prompts
                            // and files do not linger.
                            updatePre.setForceUpdate(false);
                            updatePre.setNewVersion("");
                            File apkFile = new File(UpdatePrefs.getInstance(context).getApkPath());
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                            updateBean.status = 12;
                            subscriber.onNext(updateBean);
                        } else {
                            // A zero version code falls back to the response code: 1000 is
                            // reported like an up-to-date result, and anything else gets status
                            // 13.
                            if (response.code == 1000) {
                                updateBean.status = 12;
                                subscriber.onNext(updateBean);
                            } else {
                                updateBean.status = 13;
                                subscriber.onNext(updateBean);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any failure in the request or in reading the response goes to onError, which
                    // only hides the loading dialog and shows no result.
                    Logger.e(e.getMessage());
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckUpdateBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mSystemSettingView.hideLoading();
                    }

                    @Override
                    public void onNext(CheckUpdateBean bean) {
                        // The result is shown before loading is hidden; this source never sends
                        // onCompleted, so all cleanup happens here and in onError.
                        mSystemSettingView.showCheckUpdateResult(bean);
                        mSystemSettingView.hideLoading();
                    }
                });
    }

    /**
     * Deletes the cache, image and download directories on an I/O thread, then confirms with a
     * toast; if any deletion throws, onError only hides the loading indicator and no toast
     * appears.
     */
    public void clearCache(Context context) {
        mSystemSettingView.showLoading(R.string.clearDataing);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                CacheCleaner.deleteDir(AppConstants.CACHE_DIR);
                CacheCleaner.deleteDir(AppConstants.IMAGE_DIR);
                CacheCleaner.deleteDir(AppConstants.DOWNLOAD_DIR);
                // the user's own cache is only cleared while an account is signed in
                if (!TextUtils.isEmpty(AccountManager2.getInstance(context).getUserId())) {
                    CacheCleaner.deleteDir(AppConstants.USER_DIR);
                }
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mSystemSettingView.hideLoading();
            }

            @Override
            public void onNext(Object object) {
                mSystemSettingView.hideLoading();
                mSystemSettingView.showToast(R.string.setting_clear_cache_tips);
            }
        });
    }
}
