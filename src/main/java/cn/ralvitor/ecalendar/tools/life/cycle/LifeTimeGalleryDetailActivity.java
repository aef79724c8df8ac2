package cn.ralvitor.ecalendar.tools.life.cycle;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Time gallery page. For now it shows where it was opened from: the int extra "from" (1 = the
 * today list).
 */
public class LifeTimeGalleryDetailActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int from = getIntent().getIntExtra("from", 0);

        LinearLayout root = PlainPage.build(this, "时光图册", "from = " + from);

        setContentView(root);
    }
}
