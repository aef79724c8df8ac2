package cn.ralvitor.ecalendar.sync;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Binds a phone number to the account (the extra "fromBind" when opened from the profile). For now the page only shows its title.
 */
public class BindPhoneActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "绑定手机", ""));
    }
}
