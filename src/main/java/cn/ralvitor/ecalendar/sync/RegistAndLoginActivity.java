package cn.ralvitor.ecalendar.sync;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the register and login screen: signing in is not available, so it answers "not
 * signed in" (RESULT_CANCELED) at once and closes.
 */
public class RegistAndLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
