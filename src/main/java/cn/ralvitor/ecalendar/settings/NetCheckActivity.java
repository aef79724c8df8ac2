package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Network check, shown in About after five taps on the logo. For now the page only shows its title.
 */
public class NetCheckActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "网络检测", ""));
    }
}
