package cn.ralvitor.ecalendar.tools.locked;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Creates the gesture password of the notebook lock. For now the page only shows its title and sets no password.
 */
public class CreateGesturePasswordActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "设置手势密码", ""));
    }
}
