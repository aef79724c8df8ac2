package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the sign-in through a social network (the int extra "oauthType", 3 Renren): that
 * sign-in service is not available, so it answers "not signed in" (RESULT_CANCELED) at once.
 */
public class OauthManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
