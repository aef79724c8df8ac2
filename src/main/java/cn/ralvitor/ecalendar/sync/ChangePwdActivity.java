package cn.ralvitor.ecalendar.sync;

/**
 * Changes the account's password: the old one, then the new one twice (see SetPwdActivity). On
 * RESULT_OK the profile page clears the local data and asks for a new login.
 */
public class ChangePwdActivity extends SetPwdActivity {

    @Override
    protected boolean isChange() {
        return true;
    }
}
