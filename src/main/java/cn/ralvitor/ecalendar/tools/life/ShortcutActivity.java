package cn.ralvitor.ecalendar.tools.life;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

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

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText("快捷方式");
        root.addView(titleView);

        TextView extraView = new TextView(this);
        extraView.setText(sb.toString());
        root.addView(extraView);

        setContentView(root);
    }
}
