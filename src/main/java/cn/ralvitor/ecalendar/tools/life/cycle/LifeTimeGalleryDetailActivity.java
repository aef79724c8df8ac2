package cn.ralvitor.ecalendar.tools.life.cycle;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Time gallery page. For now it shows where it was opened from: the int extra "from" (1 = the
 * today list).
 */
public class LifeTimeGalleryDetailActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int from = getIntent().getIntExtra("from", 0);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText("时光图册");
        root.addView(titleView);

        TextView extraView = new TextView(this);
        extraView.setText("from = " + from);
        root.addView(extraView);

        setContentView(root);
    }
}
