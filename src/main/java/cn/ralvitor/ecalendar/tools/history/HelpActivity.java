package cn.ralvitor.ecalendar.tools.history;

import android.os.Bundle;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Help and feedback. start() opens it on a tab (0 feedback). For now the page only shows it.
 */
public class HelpActivity extends EFragmentActivity {
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "帮助与反馈", "type = " + getIntent().getIntExtra("type", 0)));
    }
}
