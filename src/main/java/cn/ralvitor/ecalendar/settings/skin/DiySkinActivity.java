package cn.ralvitor.ecalendar.settings.skin;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Theme and skin picker. The int extra "type" is the tab it opens on. For now the page only shows it.
 */
public class DiySkinActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "主题", "type = " + getIntent().getIntExtra("type", 0)));
    }
}
