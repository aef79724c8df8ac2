/*
 * Shows the account settings screen, where each listed row opens another screen and most rows also
 * log a StatisticsUtil click event. ButterKnife binds the views and sends every listed click to
 * onViewClicked. The AccountManager2 instance read in onCreate decides whether the logout row is
 * hidden, and its uid and sign-in type are read again when a row is clicked. The SettingView
 * methods carry the logout flow. showLogoutConfirm asks the user to confirm, then stops one sync
 * manager and calls presenter.clearData. onLoggedOut broadcasts the change, opens the forced
 * sign-in screen, posts a LogoutEvent and hides the logout row.
 */
package cn.ralvitor.ecalendar.module.system.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bus.event.LogoutEvent;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.module.system.presenter.AccountSettingPresenter;
import cn.ralvitor.ecalendar.module.system.view.SettingView;
import cn.ralvitor.ecalendar.settings.AboutActivity;
import cn.ralvitor.ecalendar.settings.AccountAndDataActivity;
import cn.ralvitor.ecalendar.settings.UserInfoCenterActivity;
import cn.ralvitor.ecalendar.settings.cover.CoverStoryActivity;
import cn.ralvitor.ecalendar.settings.ui.WxNotificationOpenActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.sync.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.sync.manager.BirthdaySyncManager;
import cn.ralvitor.ecalendar.sync.manager.CalendarSyncManager;
import cn.ralvitor.ecalendar.sync.manager.EventSyncManager;
import cn.ralvitor.ecalendar.sync.manager.ReminderSyncManager;
import cn.ralvitor.ecalendar.sync.manager.SettingsSyncManager;
import cn.ralvitor.ecalendar.tools.history.HelpActivity;
import cn.ralvitor.ecalendar.tools.read.ui.MineCollectActivity;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity<AccountSettingPresenter, SettingView>
        implements SettingView {
    /**
     * Re-themed on every onResume, together with mTvTitle.
     */
    @BindView(R.id.button_back)
    ETIconButtonTextView mButtonBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Gets a rounded background in the theme color on every resume; a click on it starts
     * presenter.logout.
     */
    @BindView(R.id.text_logout)
    TextView mTextLogout;
    @BindView(R.id.text_collection)
    TextView mTextCollection;
    @BindView(R.id.LinearLayout01)
    LinearLayout mLinearLayout01;
    /**
     * Hidden at creation when the uid is empty, and again after onLoggedOut; nothing in this class
     * makes it visible again.
     */
    @BindView(R.id.ll_logout)
    LinearLayout mLlLogout;

    /**
     * Assigned only in initAccountState during onCreate, so it is null until then; onViewClicked
     * reads the uid from it at click time, not a copy taken at creation.
     */
    private AccountManager2 accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, because the binding looks its views up in the layout just
        // set, and must precede initAccountState, which uses mLlLogout.
        ButterKnife.bind(this);
        initAccountState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so AppConstants.themeColor is read again each time the screen
        // comes back to the front; the same color is passed for both color arguments.
        UiUtils.setRoundBackground(mTextLogout, 4, AppConstants.themeColor, AppConstants.themeColor);
        UiUtils.applyTheme(mButtonBack, this);
        UiUtils.applyTheme(mTvTitle, this);
        setTheme(mLinearLayout01);
    }

    @Override
    public void onLoggedOut() {
        /* 通知其他页面数据已清除 */
        BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
        /* 跳转到登陆页面 */
        Intent intent = new Intent(this,
                RegistAndLoginActivity.class);
        // The extra is set before startActivity so the started screen receives it.
        intent.putExtra("isForcedLogin", true);
        startActivity(intent);
        // Any subscriber registered on the default EventBus for LogoutEvent is told of the logout
        // once the sign-in screen has been started.
        EventBus.getDefault().post(new LogoutEvent());
        // Hidden last, so the logout entry stays gone if the user returns to this screen.
        mLlLogout.setVisibility(View.GONE);
    }

    /**
     * The parameter names differ from the interface; email is the account and syncNumber is the
     * sync type. Only the manager that matches syncNumber (1 to 6) is stopped before
     * presenter.clearData. Any other value stops no manager, but the data is still cleared.
     */
    @Override
    public void showLogoutConfirm(String email, int syncNumber) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText(getResources().getString(R.string.warn));
        // The message is the account text followed directly by the resource string, with no
        // separator added here.
        dialog.setMessageText(email + getResources().getString(R.string.manager_login_user_dialogMsg));
        dialog.setPositiveButton(getResources().getString(R.string.manager_continue), v -> {
            if (syncNumber == 2) {
                CalendarSyncManager.getInstance(getApplicationContext()).stopSync();
            } else if (syncNumber == 1) {
                ReminderSyncManager.getInstance(getApplicationContext()).stopSync();
            } else if (syncNumber == 3) {
                EventSyncManager.getInstance(getApplicationContext()).stopSync();
            } else if (syncNumber == 4) {
                AlarmSyncManager.getInstance(getApplicationContext()).stopSync();
            } else if (syncNumber == 5) {
                BirthdaySyncManager.getInstance(getApplicationContext()).stopSync();
            } else if (syncNumber == 6) {
                SettingsSyncManager.getInstance(getApplicationContext()).stopSync();
            }
            // Runs after the matching stopSync call, inside the confirm handler, so cancelling the
            // dialog leaves both sync and data untouched.
            presenter.clearData(this);

        });
        // A null listener adds no code of its own to cancel.
        dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
        dialog.show();
    }

    @Override
    protected Class<AccountSettingPresenter> getPresenterClass() {
        // Must match the first type argument of BaseActivity.
        return AccountSettingPresenter.class;
    }

    @Override
    protected Class<SettingView> getViewClass() {
        // Must match the second type argument of BaseActivity, which this class also implements.
        return SettingView.class;
    }

    @OnClick({R.id.button_back, R.id.text_logout, R.id.tv_cover_story,
            R.id.tv_private_wx_notification, R.id.text_settings_account_data,
            R.id.fl_collection, R.id.text_about_us, R.id.text_system_setting,
            R.id.layout_feed, R.id.tv_time_manager})
    public void onViewClicked(View view) {
        // Each of the ten ids in @OnClick has its own case, so default is reached only if some
        // other view is routed here.
        switch (view.getId()) {
            case R.id.button_back:
                close();
                break;
            case R.id.tv_time_manager:
                // TextUtils.isEmpty is true for both null and "", so a missing uid sends the user
                // to LoginTransActivity instead of the user center.
                if (TextUtils.isEmpty(accountInfo.getUid())) {
                    Intent intentLogin = new Intent(SettingActivity.this,
                            LoginTransActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getApplicationContext(),
                            UserInfoCenterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fl_collection:
                Intent intentCollect = new Intent(SettingActivity.this, MineCollectActivity.class);
                startActivity(intentCollect);
                StatisticsUtil.onEvent("click", -888L, 15, 0, "",
                        "");
                break;
            case R.id.layout_feed:
                // The unread flag is cleared before HelpActivity opens, so it is already false
                // when the help screen starts.
                mPreferences.setFeedbackUnread(false);
                HelpActivity.start(this, 0);
                break;
            case R.id.text_settings_account_data:
                Intent intentAccount = new Intent(SettingActivity.this,
                        AccountAndDataActivity.class);
                startActivity(intentAccount);
                StatisticsUtil.onEvent("click", -405L, 15, 0, "",
                        "");
                break;
            case R.id.tv_cover_story:
                Intent cover = new Intent(SettingActivity.this, CoverStoryActivity.class);
                startActivity(cover);
                StatisticsUtil.onEvent("click", -407L, 15, 0, "", "");
                break;
            case R.id.tv_private_wx_notification:
                // The static field is set before the login check, so it holds 1 on both paths,
                // including the one that goes to sign-in first.
                WxNotificationOpenActivity.fromType = 1;
                // Uses AccountManager2.isLoggedIn here, while tv_time_manager tests for an empty
                // uid.
                if (AccountManager2.isLoggedIn(this)) {
                    Intent intentWechat = new Intent(this, WxNotificationOpenActivity.class);
                    startActivity(intentWechat);
                } else {
                    Intent intentLogin = new Intent(getApplicationContext(), LoginTransActivity.class);
                    intentLogin.putExtra("login_from", 1);
                    startActivity(intentLogin);
                }
                StatisticsUtil.onEvent("click", -3060L, 15, 0, "",
                        "");
                break;
            case R.id.text_logout:
                // The uid and sign-in type are read at click time, so an empty uid is passed through
                // unchanged.
                presenter.logout(this, accountInfo.getUid(), accountInfo.getLoginType());
                StatisticsUtil.onEvent("click", -410L, 15, 0, "",
                        "");
                break;
            case R.id.text_system_setting:
                Intent intentSystem = new Intent(SettingActivity.this, SystemSettingActivity.class);
                startActivity(intentSystem);
                StatisticsUtil.onEvent("click", -887L, 15, 0, "",
                        "");
                break;
            case R.id.text_about_us:
                Intent intentAbout = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intentAbout);
                StatisticsUtil.onEvent("click", -409L, 15, 0, "",
                        "");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化账号状态并控制注销按钮显示
     */
    private void initAccountState() {
        accountInfo = AccountManager2.getInstance(this);
        // Only hides the row; with a uid present, the visibility from the layout is left as it is.
        if (StringUtils.isEmpty(accountInfo.getUid())) {
            mLlLogout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond BaseActivity's own onDestroy.
        super.onDestroy();
    }
}
