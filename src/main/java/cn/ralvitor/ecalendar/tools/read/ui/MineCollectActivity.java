package cn.ralvitor.ecalendar.tools.read.ui;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * The user's collection. For now the page only shows its title.
 */
public class MineCollectActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "我的收藏", ""));
    }
}
