package cn.ralvitor.ecalendar.sync.account;

import android.os.Bundle;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * Authorizes a third-party account (extra "oauthType", 1 = Weibo) through its sign-in SDK. No
 * such SDK is in the build, so the authorization fails: the page says so and closes with
 * RESULT_CANCELED, and AccountChecker keeps answering "not authorized".
 */
public class OauthManagerActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.showToast(this, R.string.oauth_fail);
        setResult(RESULT_CANCELED);
        finish();
    }
}
