package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Binding of social accounts, opened from account and data. For now the page only shows its title.
 */
public class BindSNSActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "绑定社交账号", ""));
    }
}
