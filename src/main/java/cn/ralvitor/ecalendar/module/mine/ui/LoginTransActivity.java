/*
 * Transparent login activity that either opens the one-key login SDK page or forwards to
 * RegistAndLoginActivity. onCreate reads the intent extras, and decideLoginFlow picks the path.
 * The SDK reports two things through callbacks: whether its page opened, and the user's action on
 * it. A success token is traded for a login result on the thread pool. That result, along with
 * failures and a close request, reaches messageHandler as what 257, 258 or 259. The worker writes
 * userBean before posting 257, and the handler reads it. goToRegistAndLogin and the 259 case
 * finish this page.
 */
package cn.ralvitor.ecalendar.module.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.calendar.cool.R;
import cn.ralvitor.common.permission.PermissionHelper;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.utils.DelayedTaskHelper;
import cn.ralvitor.ecalendar.common.utils.ShanyanConfigHelper;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.utils.ThreadPoolManager;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.account.AccountApi;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪验登录，在透明界面加载闪验
 */
public class LoginTransActivity extends BaseActivity<ActivityPresenter, BaseView> implements BaseView, ShanyanConfigHelper.OnOtherLoginListener {
    private String toast;// 登录时弹出的消息
    private boolean isFromSignNotice;// 判断是否从每日签到点击登录跳转过来的，默认是false
    private String mchId, appId;// 透传给注册登录页
    /**
     * directType, isForcedLogin and loginFrom are only forwarded to the register/login page.
     */
    private int directType;
    private boolean isForcedLogin;
    private int loginFrom;
    /**
     * Set on a pool thread by loginByToken just before message 257 is sent, and read only while
     * handling 257.
     */
    private ResultBean userBean;
    /**
     * When true, the one-key page is tried even if a login cache exists or the SDK is unavailable.
     */
    private boolean isFromLogin;

    /**
     * 257 handles the token login result, 258 shows a failure text from msg.obj, and 259 closes
     * the page.
     */
    private DelayedTaskHelper messageHandler = new DelayedTaskHelper(msg -> {
        if (msg.what == 257) {
            // Status "1000" counts as success: the account syncs, the SDK is called, and the page
            // closes. Any other status keeps the page open and shows desc.
            if (String.valueOf(1000).equals(userBean.status)) {
                AccountApi.syncAfterLogin(ApplicationManager.appContext);
                OneKeyLoginManager.getInstance().b();
                finishPage();
                overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
            } else {
                // 授权失败，提示原因
                showToast(userBean.desc);
            }
            // The same event is logged for both outcomes, with success as "1" or "0" and as 1 or
            // 0.
            try {
                JSONObject object = new JSONObject();
                boolean success = String.valueOf(1000).equals(userBean.status);
                object.put("success", success ? "1" : "0");
                StatisticsUtil.onEvent("click", -901, 15, success ? 1 : 0, "", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (msg.what == 258) {
            // 提示登录失败
            try {
                // Both senders put a String in obj, and the catch would also take a failed cast.
                String toast = (String) msg.obj;
                showToast(toast);
                JSONObject object = new JSONObject();
                object.put("success", "0");
                StatisticsUtil.onEvent("click", -901, 15, 0, "", object.toString());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        } else if (msg.what == 259) {
            // What 259 comes from SDK code 1011 and closes the page with no toast or event.
            finishPage();
            overridePendingTransition(R.anim.activity_bottom_silent, R.anim.activity_bottom_out);
        }
        return false;
    });

    /**
     * Opens the register/login page with only the toast extra, and finishes nothing.
     */
    public static void startRegistAndLogin(Activity activity, String toast) {
        Intent intent = new Intent(activity, RegistAndLoginActivity.class);
        if (!TextUtils.isEmpty(toast)) {
            intent.putExtra("toast", toast);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_page);
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        // Must run before decideLoginFlow, because goToRegistAndLogin forwards these fields.
        readIntentParams();
        decideLoginFlow();
    }

    /**
     * 获取传递过来的数据
     */
    private void readIntentParams() {
        Intent intent = getIntent();
        // With no intent the fields keep their defaults, so directType is 0 here but -1 when only
        // the extra is missing.
        if (intent != null) {
            // 获取传递过来的数据
            toast = intent.getStringExtra("toast");
            isFromSignNotice = intent.getBooleanExtra("isFromSignNotice", false);
            mchId = intent.getStringExtra("mch_id");
            appId = intent.getStringExtra("appid");
            directType = intent.getIntExtra("direct_type", -1);
            isForcedLogin = intent.getBooleanExtra("isForcedLogin", false);
            loginFrom = intent.getIntExtra("login_from", 0);
            isFromLogin = intent.getBooleanExtra("isFromLogin", false);
        }
    }

    /**
     * 决定走闪验还是直接进登陆页
     */
    private void decideLoginFlow() {
        // Example: a cached login with isFromLogin false goes straight to the register page, while
        // isFromLogin true still opens the SDK page.
        boolean skipShanyan = hasLoginCache()
                || !AppInfoManager.getInstance().isShanyanAvailable();

        if (!isFromLogin && skipShanyan) {
            goToRegistAndLogin();
        } else {
            startShanyanLogin();
        }
    }

    /**
     * 启动闪验登录
     */

    private void startShanyanLogin() {
        // The loading view stays up until the open-auth callback hides it.
        showLoading(300, getString(R.string.login_loading));
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanyanConfigHelper.getUiConfig(getApplicationContext(), this));
        OneKeyLoginManager.getInstance().openLoginAuth(false, (code, result) -> {
            hideLoading();
            // Code 1000 means the SDK page opened, so the forwarded toast is shown and a view
            // event is logged.
            if (code == 1000) {
                if (!StringUtils.isEmpty(toast)) {
                    showToast(toast);
                }
                StatisticsUtil.onEvent("view", -9, 15, 0, "", "");
            } else {
                // 拉起授权页失败，跳到注册页
                Logger.debug("Sy Login open failed"
                        + ", error= ["
                        + result
                        + "]");
                // On any other code the register page opens, which also finishes this activity.
                goToRegistAndLogin();
                OneKeyLoginManager.getInstance().b();
            }
        }, (code, result) -> {
            if (code == 1000) {
                // When offline, only a toast is shown and the page stays open.
                if (!UiUtils.isNetworkAvailable(this)) {
                    showToast(R.string.connectServerFailed);
                    return;
                }
                // 执行耗时网络请求或者重逻辑操作
                ThreadPoolManager.getInstance().execute(() -> {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // A missing or empty token, or unparsable JSON, falls through to a 258
                        // message with login_error.
                        if (obj.has("token")) {
                            String token = obj.optString("token");
                            if (!StringUtils.isEmpty(token)) {
                                // 用 token 换取登录结果
                                userBean = AccountApi.loginByToken(token, this);
                                messageHandler.sendEmptyMessage(257);
                                // Returning here keeps the failure message below from also being
                                // sent.
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        Logger.error(e.getMessage());
                    }
                    Message msg = new Message();
                    msg.what = 258;
                    msg.obj = getString(R.string.login_error);
                    messageHandler.sendMessage(msg);
                });
            } else if (code == 1011) {
                messageHandler.sendEmptyMessage(259);
            } else {
                // Any other code shows the SDK's own result text as the failure toast.
                Message msg = new Message();
                msg.what = 258;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 跳转注册登录页
     */
    private void goToRegistAndLogin() {
        Intent intent = new Intent(this, RegistAndLoginActivity.class);
        // The string extras are forwarded only when non-empty, while the flags and ints are always
        // forwarded.
        if (!StringUtils.isEmpty(toast)) {
            intent.putExtra("toast", toast);
        }
        if (!StringUtils.isEmpty(mchId)) {
            intent.putExtra("mch_id", mchId);
        }
        if (!StringUtils.isEmpty(appId)) {
            intent.putExtra("appid", appId);
        }
        intent.putExtra("isFromSignNotice", isFromSignNotice);
        intent.putExtra("direct_type", directType);
        intent.putExtra("isForcedLogin", isForcedLogin);
        intent.putExtra("login_from", loginFrom);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
        // This page finishes after the register page starts, so back does not return to it.
        finishPage();
    }

    /**
     * 判断用户是否是首次登录
     * @return false 首次登录，true 非首次
     */
    private boolean hasLoginCache() {
        // Without storage permission, or when the file is missing, empty or unreadable, the answer
        // is false.
        if (PermissionHelper.hasStoragePermission(this)) {
            FileInputStream inputStream = null;
            try {
                File file = new File(AppConstants.appDir
                        + "login.txt");
                if (file.exists()) {
                    inputStream = new FileInputStream(file);
                    // The whole file is sized by available() and read in a single call, and any
                    // non-empty content counts as cached.
                    byte[] bytes = new byte[inputStream.available()];
                    inputStream.read(bytes);
                    String content = new String(bytes);
                    if (!TextUtils.isEmpty(content)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    protected Class<ActivityPresenter> getPresenterClass() {
        return ActivityPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    public void onOtherLoginClick() {
        goToRegistAndLogin();
        StatisticsUtil.onEvent("click", -902, 15, 0, "", "");
    }

}
