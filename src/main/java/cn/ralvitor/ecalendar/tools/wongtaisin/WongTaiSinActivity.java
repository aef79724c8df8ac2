package cn.ralvitor.ecalendar.tools.wongtaisin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Random;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Draws a fortune stick: the user ticks what to ask about (career, marriage, health, wealth) and
 * draws one of the 100 sticks, whose result page then opens. Extras: "title" (the page title) and
 * "fromType" (where it was opened: 0 / -1 the calendar's sign card, 1 a result page).
 */
public class WongTaiSinActivity extends EFragmentActivity implements View.OnClickListener {
    private CheckBox[] topicBoxes;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wongtaisin);
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.title)).setText(title);
        }
        setTheme(findViewById(R.id.layout_wongtaisin));
        topicBoxes = new CheckBox[]{(CheckBox) findViewById(R.id.cb_career), (CheckBox) findViewById(R.id.cb_marriage),
                (CheckBox) findViewById(R.id.cb_health), (CheckBox) findViewById(R.id.cb_wealth)};
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_draw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_draw) {
            boolean[] selectStatus = new boolean[topicBoxes.length];
            for (int i = 0; i < topicBoxes.length; i++) {
                selectStatus[i] = topicBoxes[i].isChecked();
            }
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("qianId", new Random().nextInt(100) + 1);
            intent.putExtra("selectStatus", selectStatus);
            intent.putExtra("time", System.currentTimeMillis());
            intent.putExtra("title", title);
            intent.putExtra("is_need_share", 1);
            startActivity(intent);
        }
        close();
    }
}
