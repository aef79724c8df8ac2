package cn.ralvitor.ecalendar.sync;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.sync.account.AccountApi;

/**
 * Sets a first password for the account: the new password twice. When the server takes it the
 * account is marked as having one (SyncManager.getPasswordState) and the page returns RESULT_OK;
 * a refusal shows the server's message. ChangePwdActivity asks for the old one too.
 */
public class SetPwdActivity extends EFragmentActivity implements View.OnClickListener {
    private EditText mOldPwdEdit;
    private EditText mNewPwdEdit;
    private EditText mConfirmPwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        setTheme(findViewById(R.id.ll_title));
        ((TextView) findViewById(R.id.tv_title)).setText(isChange() ? R.string.change_pwd_title : R.string.set_pwd_title);
        mOldPwdEdit = (EditText) findViewById(R.id.et_old_pwd);
        mOldPwdEdit.setVisibility(isChange() ? View.VISIBLE : View.GONE);
        mNewPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        mConfirmPwdEdit = (EditText) findViewById(R.id.et_confirm_pwd);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /** Whether the page changes a password that the account has (it then asks for the old one). */
    protected boolean isChange() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            close();
            return;
        }
        final String oldPwd = mOldPwdEdit.getText().toString();
        final String newPwd = mNewPwdEdit.getText().toString();
        if ((isChange() && TextUtils.isEmpty(oldPwd)) || TextUtils.isEmpty(newPwd)
                || TextUtils.isEmpty(mConfirmPwdEdit.getText())) {
            UiUtils.showToast(this, R.string.pwd_empty);
            return;
        }
        if (!newPwd.equals(mConfirmPwdEdit.getText().toString())) {
            UiUtils.showToast(this, R.string.pwd_not_same);
            return;
        }
        ApplicationManager.getInstance().runInBackground(() -> {
            final ResultBean result = AccountApi.savePassword(oldPwd, newPwd, this);
            runOnUiThread(() -> {
                if ("1000".equals(result.status)) {
                    SyncManager.getInstance(this).setPasswordSet(true);
                    UiUtils.showToast(this, R.string.pwd_saved);
                    setResult(RESULT_OK);
                    close();
                } else {
                    UiUtils.showToast(this, TextUtils.isEmpty(result.desc)
                            ? getString(R.string.connectServerFailed) : result.desc);
                }
            });
        });
    }
}
