/*
 * One phone field and one secret field whose meaning flips between password and SMS code with the
 * switch text. Sending a code and signing in both call AccountApi through ApplicationManager's
 * background runner and come back with runOnUiThread, since toasts, setResult and close need the
 * UI thread.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.bus.event.LoginEvent;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.sync.account.AccountApi;

/**
 * Sign-in with the app's own account: the phone number with the password, or with a code that the
 * server sends by SMS. The extra "toast" is shown on opening. A successful sign-in stores the
 * account (AccountApi), starts the sync, posts LoginEvent and returns RESULT_OK; a refused one
 * shows the server's message.
 */
public class RegistAndLoginActivity extends EFragmentActivity implements View.OnClickListener {
    private EditText mPhoneEdit;
    private EditText mSecretEdit;
    private TextView mSendCodeText;
    private TextView mSwitchText;
    /**
     * False at start, so the page opens in password mode; flipped by the switch text and read by
     * showMode and login.
     */
    private boolean mUseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_login);
        setTheme(findViewById(R.id.ll_title));
        mPhoneEdit = (EditText) findViewById(R.id.et_phone);
        mSecretEdit = (EditText) findViewById(R.id.et_password);
        mSendCodeText = (TextView) findViewById(R.id.tv_send_code);
        mSwitchText = (TextView) findViewById(R.id.tv_switch_mode);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        mSendCodeText.setOnClickListener(this);
        mSwitchText.setOnClickListener(this);
        // Applies the starting password mode to the hint, the send-code button and the switch
        // text.
        showMode();
        String toast = getIntent().getStringExtra("toast");
        if (!TextUtils.isEmpty(toast)) {
            UiUtils.showToast(this, toast);
        }
    }

    private void showMode() {
        // The field is cleared on every switch, so a typed password is never sent as a code or the
        // other way round.
        mSecretEdit.setText("");
        mSecretEdit.setHint(mUseCode ? R.string.login_code_hint : R.string.login_password_hint);
        mSendCodeText.setVisibility(mUseCode ? View.VISIBLE : View.GONE);
        mSwitchText.setText(mUseCode ? R.string.login_by_password : R.string.login_by_code);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            close();
        } else if (id == R.id.tv_switch_mode) {
            mUseCode = !mUseCode;
            showMode();
        } else if (id == R.id.tv_send_code) {
            final String phone = mPhoneEdit.getText().toString().trim();
            // Only emptiness is checked here; a refused number shows the server's desc.
            if (TextUtils.isEmpty(phone)) {
                UiUtils.showToast(this, R.string.login_phone_empty);
                return;
            }
            ApplicationManager.getInstance().runInBackground(() -> {
                final ResultBean result = AccountApi.sendSmsCode(phone, this);
                // The status is compared as the string "1000"; any other value shows desc.
                runOnUiThread(() -> UiUtils.showToast(this, "1000".equals(result.status)
                        ? getString(R.string.login_code_sent) : result.desc));
            });
        } else if (id == R.id.btn_login) {
            login();
        }
    }

    private void login() {
        final String phone = mPhoneEdit.getText().toString().trim();
        final String secret = mSecretEdit.getText().toString().trim();
        // Both fields are needed; either one empty shows the same phone-empty toast and nothing is
        // sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(secret)) {
            UiUtils.showToast(this, R.string.login_phone_empty);
            return;
        }
        // The mode is read on the UI thread before the task starts, so switching modes during the
        // request does not change what is sent.
        final boolean useCode = mUseCode;
        ApplicationManager.getInstance().runInBackground(() -> {
            // Just one of the two arguments carries the secret: in code mode with 123456 typed,
            // the password argument is "" and the code argument is "123456".
            final ResultBean result = AccountApi.loginByPhone(phone, useCode ? "" : secret, useCode ? secret : "", this);
            runOnUiThread(() -> {
                if ("1000".equals(result.status)) {
                    // The application context is passed, so the sync does not rest on this
                    // activity, which closes right after.
                    AccountApi.syncAfterLogin(ApplicationManager.appContext);
                    EventBus.getDefault().post(new LoginEvent());
                    // RESULT_OK is set before close so the caller's onActivityResult sees the
                    // sign-in.
                    setResult(RESULT_OK);
                    close();
                } else {
                    // An empty desc falls back to the generic connect-failure string, so the toast
                    // is never blank.
                    UiUtils.showToast(this, TextUtils.isEmpty(result.desc)
                            ? getString(R.string.connectServerFailed) : result.desc);
                }
            });
        });
    }
}
