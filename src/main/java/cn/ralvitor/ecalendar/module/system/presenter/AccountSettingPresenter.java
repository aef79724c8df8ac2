/*
 * Handles logout for the account settings screen in two steps driven by a SettingView: logout
 * builds a confirmation message and asks the view to show it, and clearData performs the actual
 * sign-out on an I/O thread and reports back on the main thread. The presenter holds only the
 * view, so clear has nothing to release.
 */
package cn.ralvitor.ecalendar.module.system.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.module.system.view.SettingView;
import cn.ralvitor.ecalendar.push.PushNotifier;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountApi;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountSettingPresenter implements BasePresenter {
    private SettingView mSettingView;

    public AccountSettingPresenter(SettingView settingView) {
        mSettingView = settingView;
    }

    @Override
    public void clear() {

    }

    /**
     * Returns without any view call when either argument is empty; sync_type must be a numeric
     * string, since a non-numeric one makes Integer.valueOf throw NumberFormatException.
     */
    public void logout(final Context context, String sync_account, String sync_type) {
        if (TextUtils.isEmpty(sync_account) || TextUtils.isEmpty(sync_type)) {
            return;
        }
        // The message starts with the stored user name and gets a login-source note appended for
        // types 0 to 6; any other number leaves the bare name, and the type is still passed on.
        // For example, sync_type "2" appends loginNote_qq.
        String s = SyncManager.getInstance(context).getUserName();
        int type = Integer.valueOf(sync_type);
        switch (type) {
            case 0:
                s += context.getResources().getString(R.string.loginNote_zhwnl);
                break;
            case 1:
                s += context.getResources().getString(R.string.loginNote_sina);
                break;
            case 2:
                s += context.getResources().getString(R.string.loginNote_qq);
                break;
            case 3:
                s += context.getResources().getString(R.string.loginNote_renren);
                break;
            case 4:
                s += context.getResources().getString(R.string.loginNote_baidu);
                break;
            case 5:
                s += context.getResources().getString(R.string.loginNote_weixin);
                break;
            case 6:
                s += context.getResources().getString(R.string.loginNote_xiaomi);
        }
        mSettingView.showLogoutConfirm(s, type);
    }

    /**
     * Shows loading, then runs AccountApi.logout and the push reset off the main thread;
     * onLoggedOut is reached only when both finish without throwing, while an error just hides the
     * loading indicator.
     */
    public void clearData(final Context context) {
        mSettingView.showLoading();

        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                AccountApi.logout(context);
                PushNotifier.getInstance(context.getApplicationContext()).reset();
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                mSettingView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                mSettingView.hideLoading();
            }

            @Override
            public void onNext(Object o) {
                // hideLoading runs twice on success, because onCompleted calls it again after
                // onNext.
                mSettingView.hideLoading();
                mSettingView.onLoggedOut();
            }
        });
    }
}
