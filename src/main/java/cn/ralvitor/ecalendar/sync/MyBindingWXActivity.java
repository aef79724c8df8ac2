package cn.ralvitor.ecalendar.sync;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * The WeChat account bound to the user's account. For now the page only shows its title.
 */
public class MyBindingWXActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "已绑定微信", ""));
    }
}
