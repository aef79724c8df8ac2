package cn.ralvitor.ecalendar.tools.life;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Target of the launcher shortcuts. ECalendar recognises it by class name as a start source.
 * For now it lists the extras it was started with.
 */
public class ShortcutActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder sb = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(key).append(" = ").append(extras.get(key)).append('\n');
            }
        }

        LinearLayout root = PlainPage.build(this, "快捷方式", sb.toString());

        setContentView(root);
    }
}
