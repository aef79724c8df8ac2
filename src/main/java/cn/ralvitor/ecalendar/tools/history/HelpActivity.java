package cn.ralvitor.ecalendar.tools.history;

import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.tools.life.LifePublishActivity;

/**
 * Help and feedback. start() with type 0 (the settings' feedback row, the only one) opens the
 * feedback composer: LifePublishActivity in its feedback mode (flag 1).
 */
public class HelpActivity {
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, LifePublishActivity.class);
        intent.putExtra("flag", 1);
        context.startActivity(intent);
    }
}
